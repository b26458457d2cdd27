/*
 * Turns PIN protection on or off, or changes the code, storing it under "PIN" in the "FOOD4GERD"
 * shared preferences, where an empty string means protection is off. Setting or changing a code
 * runs as a chain of dialogs from showPasswordDialog, each opened from the previous one's OK
 * button, and oldPIN, newPIN and newRepeatPIN record which steps are done. Turning protection off
 * uses a separate single dialog that checks the current code and then clears it. setEnabled reads
 * the preference again after each change, so the checkbox and the change-code label match what is
 * stored.
 */
package com.bravinor.food4gerd.phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;

public class PinSettingsActivity extends Food4GERDFragmentActivity {
    /**
     * Progress through the dialog chain, where an empty string means that step is still pending.
     * All three fields must be reset to empty after any finish, failure or cancel.
     */
    private String oldPIN;
    private String newPIN;
    private String newRepeatPIN;

    public PinSettingsActivity() {
        oldPIN = "";
        newPIN = "";
        newRepeatPIN = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pin_settings_phone);

        // Needs the layout set by setContentView above, because it looks up the switch and label
        // views.
        setEnabled();
        
        TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.pincode_protection));
		title.setTypeface(C.TYPEFACE.Futura(this));
		
        final PinSettingsActivity activity = this;
        findViewById(R.id.change_pincode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
	            String PIN = settings.getString("PIN", "");
	            
	            // Changing the code is only offered while a PIN is stored. The chain starts at the
	            // current-PIN step because oldPIN is empty.
	            if (!PIN.equalsIgnoreCase("")){
	    			activity.showPasswordDialog(activity.getResources().getString(R.string.enter_current_pin), null);
	            }
	            //else do nothing cause pin protection is off and so text color should be gray!
	            
			}
        });
        
        
        findViewById(R.id.switch1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
		        
		        SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
		        String PIN = settings.getString("PIN", "");
		        if (PIN.equalsIgnoreCase("")){
		        	// No pin previously present, so dont ask for current pin, but ask for new pin
		            oldPIN = "0";
		            showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin), null);
		        }else{
			        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			        alert.setTitle(activity.getResources().getString(R.string.enter_current_pin));
			        
			        final EditText pinInput = new EditText(activity);
			        pinInput.setSingleLine();
			        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			        pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			        alert.setView(pinInput);
			        
			        
			        alert.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			          // This local variable shadows the field, so turning protection off leaves
			          // the dialog chain state untouched.
			          String oldPIN = pinInput.getText().toString();
			          SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
			          String PIN = settings.getString("PIN", "");
			          
			          if (PIN.equalsIgnoreCase(oldPIN) || PIN.equalsIgnoreCase("")){
			        	  SharedPreferences.Editor editor = settings.edit();
					      // Writing an empty string turns protection off. commit writes
					      // synchronously, so the setEnabled call below reads the cleared value.
					      editor.putString("PIN", "");
					      editor.commit();
					      
					      activity.setEnabled();
			          }
			          else {
			        	  Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT);
			        	  toast.show();
		        	  }
			        }
		        });

		        alert.setNegativeButton(activity.getResources().getString(R.string.cancelButton),  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				  }
		        });

		        alert.show();
		        }
			}
        });
        
	}
	
	
	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit on each start.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Pincode settings").build());
	}
	
    /**
     * Shows one numeric, masked PIN dialog. Its OK handler finds the step from the first empty
     * field among oldPIN, newPIN and newRepeatPIN, and may open the next dialog. The return value
     * is always null.
     */
    private String showPasswordDialog(String title, String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);   
 
        alert.setTitle(title);
        if (message != null)
        	alert.setMessage(message);

        final EditText pinInput = new EditText(this);
        pinInput.setSingleLine();
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        alert.setView(pinInput);
        
        final PinSettingsActivity activity = this; 
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // Steps through current pin, new pin and repeated new pin across successive dialogs
          if (oldPIN.equalsIgnoreCase("")){
              oldPIN = pinInput.getText().toString();
              
              SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
              String PIN = settings.getString("PIN", "");
              
              // An empty stored PIN also passes, which lets the chain work when no code exists
              // yet.
              if (PIN.equalsIgnoreCase(oldPIN) || PIN.equalsIgnoreCase("")){
            	  activity.showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin), null);
              }
              else{
            	  // Resetting oldPIN makes the next attempt start again at the current-PIN step.
            	  oldPIN = "";
            	  
            	  Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT);
	        	  toast.show();
              }
          }
          else if (newPIN.equalsIgnoreCase("")){
              // An empty entry leaves newPIN empty, so the next dialog repeats the new-PIN step
              // instead of moving on.
              newPIN = pinInput.getText().toString();

              // The repeat prompt uses the same title, so the step is told apart only by the field
              // state.
              activity.showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin), null);
          }
          else if (newRepeatPIN.equalsIgnoreCase("")){
              // The repeat must equal the first entry and must not be empty. A mismatch such as
              // 1234 followed by 1243 discards both entries and shows the no-match toast.
              newRepeatPIN = pinInput.getText().toString();

              
              //Register PIN code!
              if (newRepeatPIN.equalsIgnoreCase(newPIN) && !newRepeatPIN.equalsIgnoreCase("")){
                  // SAVE PIN CODE -> newRepeatPIN
            	  SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
			      SharedPreferences.Editor editor = settings.edit();
			      editor.putString("PIN", newRepeatPIN);
			      editor.commit();

            	  oldPIN = "";
            	  newPIN = "";
            	  newRepeatPIN = "";
            	  
            	  // Runs after commit, so the checkbox shows protection as on with the new code.
            	  setEnabled();
                  return;
              }
              else{
            	  oldPIN = "";
            	  newPIN = "";
            	  newRepeatPIN = "";
            	  
            	  Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_no_match), Toast.LENGTH_SHORT);
	        	  toast.show();
              }
          }
        }
        });

        // Cancel clears all progress, so the next dialog starts again from the first step.
        alert.setNegativeButton(getResources().getString(R.string.cancelButton), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	  oldPIN = "";
        	  newPIN = "";
        	  newRepeatPIN = "";
          }
        });

        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
        	  // Back or a tap outside the dialog clears all progress too.
        	  oldPIN = "";
        	  newPIN = "";
        	  newRepeatPIN = "";
          }
        });

        alert.show();
        return null;
    }

    /**
     * Syncs the checkbox and the change-code label with the stored PIN. A stored code gives a
     * checked box and black text, and an empty one gives an unchecked box and gray text.
     */
    private void setEnabled() {
        SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
        String PIN = settings.getString("PIN", "");

        CheckedTextView pinEnabled = (CheckedTextView)super.findViewById(R.id.switch1);
        TextView changePinCode = (TextView)super.findViewById(R.id.change_pincode);
        if (PIN.equalsIgnoreCase("")){
            pinEnabled.setChecked(false);
            changePinCode.setTextColor(getResources().getColor(R.color.gray));
        }
        else{
            pinEnabled.setChecked(true);
            changePinCode.setTextColor(getResources().getColor(R.color.black));
        }
    }

}
