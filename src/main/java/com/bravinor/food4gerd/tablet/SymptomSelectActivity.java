/*
 * Settings screen with two panes switched from a side bar: a symptom selection list and PIN
 * management. In the symptom pane, any selection change marks unsaved changes. The save button is
 * usable only when at least one symptom is selected and there are unsaved changes. Saving writes
 * the selection through the fragment and clears the "firstrun" preference. It then either returns
 * to the main menu, when started with "hideSideBar", or stays and disables save. In the PIN pane,
 * the PIN is a string under "PIN" in the private "FOOD4GERD" preferences, and an empty string
 * means no PIN. Setting or changing a PIN runs a chain of dialogs whose progress lives in three
 * string fields. Turning the PIN off requires the current one.
 */
package com.bravinor.food4gerd.tablet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.bravinor.food4gerd.fragment.SymptomListFragment;

public class SymptomSelectActivity extends Food4GERDFragmentActivity implements android.view.View.OnClickListener, SymptomListFragment.OnSymptomSelectListener {

	SymptomListFragment symptomList;
	/**
	 * Set only from a true "hideSideBar" extra. When true, the side bar is hidden and saving
	 * returns to the main menu and finishes this screen.
	 */
	boolean hideSideBar = false;
	/**
	 * True once the selection changed since the last save. Cleared on save and when switching back
	 * to the symptom pane.
	 */
	boolean saveEnabled = false;
	/**
	 * Chooses which pane toggleViews shows; the initial true shows the symptom pane.
	 */
	boolean symptomInView = true;
	/**
	 * The three fields drive the PIN dialog chain: an empty string means that step is still to do.
	 * oldPIN becomes non-empty once the current PIN is verified, or is set to "0" when no PIN
	 * exists, which skips verification. Every outcome clears all three.
	 */
	private String oldPIN = "";
	private String newPIN = "";
	private String newRepeatPIN = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.symptom_select);
		Bundle b = getIntent().getExtras();
		// Only a present and true value changes the default, so a missing extra keeps the side bar
		// shown.
		if (b != null && b.containsKey("hideSideBar") && b.getBoolean("hideSideBar")){
			hideSideBar = b.getBoolean("hideSideBar");
		}
		if (hideSideBar){
			findViewById(R.id.settings_bar).setVisibility(View.GONE);
		}else{
			findViewById(R.id.settings_bar).setVisibility(View.VISIBLE);
		}
		toggleViews();
		
		((TextView)findViewById(R.id.title)).setTypeface(C.TYPEFACE.Futura(this));
		((TextView)findViewById(R.id.pin_title)).setTypeface(C.TYPEFACE.Futura(this));
		super.findViewById(R.id.nextbutton).setOnClickListener(this);
		symptomList = (SymptomListFragment) getSupportFragmentManager().findFragmentById( R.id.symptomlistfragment);
		// symptomList must be looked up before this call, which reads its selection. The button
		// starts disabled because saveEnabled is false.
		toggleNextButton();
		setEnabled();
		final SymptomSelectActivity activity = this;
		findViewById(R.id.symptom_select).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the pane already shown does nothing. Switching to symptoms discards
				// unsaved picks via resetSelection and disables save before showing the pane.
				if (!(findViewById(R.id.symptomView).getVisibility() == View.VISIBLE)){
					 SymptomListFragment fragment = ((SymptomListFragment)getSupportFragmentManager().findFragmentById( R.id.symptomlistfragment));
					 fragment.resetSelection();
					 activity.saveEnabled = false;
					 activity.toggleNextButton();
					 symptomInView = true;
					 toggleViews();
				}
			}
		});
		
		findViewById(R.id.pin_select).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!(findViewById(R.id.pinView).getVisibility() == View.VISIBLE)){
					 symptomInView = false;
					 toggleViews();
				}
			}
		});
		
		findViewById(R.id.change_pincode).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Changing the PIN is only offered when one is stored. oldPIN is empty here, so
				// the chain starts by asking for the current PIN.
				if(!getSharedPreferences("FOOD4GERD", MODE_PRIVATE).getString("PIN", "").equalsIgnoreCase("")){
					activity.showPasswordDialog(activity.getResources().getString(R.string.enter_current_pin),null);
				} 
			}
		});
		
		findViewById(R.id.switch1).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// With no stored PIN, oldPIN is set to "0" so the chain skips verification. The
				// first OK fills newPIN, and the second OK fills newRepeatPIN and compares the
				// two.
				if(getSharedPreferences("FOOD4GERD", MODE_PRIVATE).getString("PIN", "").equalsIgnoreCase("")){
					activity.oldPIN = "0";
					activity.showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin),null);
				} else{
					// With a stored PIN, a separate one-shot dialog turns protection off. A
					// matching entry stores an empty PIN and refreshes the switch.
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setTitle(activity.getResources().getString(R.string.enter_current_pin));
					final EditText pinInput = new EditText(activity);
					pinInput.setSingleLine();
					pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					alert.setView(pinInput);
					alert.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// This local variable shadows the oldPIN field, so this dialog leaves
							// the chain state untouched.
							String oldPIN = pinInput.getText().toString();
							SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
							String PIN = settings.getString("PIN","");
							if (PIN.equalsIgnoreCase(oldPIN) ||  PIN.equalsIgnoreCase("")) {
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("PIN", "");
								editor.commit();

								setEnabled();
							} else{
								Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT);
								toast.show();
							}
						}});
					alert.setNegativeButton(activity.getResources().getString(R.string.cancelButton),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {			    				
								}}
							);
					alert.show();
				}
			}
		});
	
	}
	
	@Override
	public void onClick(View v) {
		 // Handles the next button, which doubles as the save button; the fragment writes its
		 // current selection.
		 SymptomListFragment fragment = ((SymptomListFragment)getSupportFragmentManager().findFragmentById( R.id.symptomlistfragment));
		 fragment.saveToUserDefaults();
		 // commit writes synchronously, so "firstrun" is false before this screen navigates away.
		 getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
		 if (hideSideBar){
			 Intent i = new Intent(this, MainActivity.class);
				// CLEAR_TOP returns to the existing main menu. finish removes this screen in case
				// it was not above that menu.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(i);
				finish();
		 }else{
			 saveEnabled = false;
			 toggleNextButton();
		 }

	}

	@Override
	public void onSelectionChanged() {
		// Any change counts as unsaved, even one that restores the saved selection.
		saveEnabled = true;
		toggleNextButton();		
	}
	
	public void toggleNextButton(){
		Button nextButton = (Button) super.findViewById(R.id.nextbutton) ;
		// For example, two symptoms selected but just saved leaves the button disabled, and so
		// does zero selected with changes pending.
		if (symptomList.getSelectedSymptoms().size() == 0 || !saveEnabled){
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor( R.color.grey));
			nextButton.setBackgroundColor(getResources().getColor(R.color.light_grey));
		}else{
			nextButton.setEnabled(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundColor(getResources().getColor(R.color.green));
		}
	}
	
	/**
	 * Shows one pane and hides the other. The tab for the visible pane gets the light grey
	 * background and the other gets white.
	 */
	public void toggleViews(){
		if (symptomInView){
			findViewById(R.id.symptomView).setVisibility(View.VISIBLE);
			findViewById(R.id.pinView).setVisibility(View.GONE);
			findViewById(R.id.symptom_select).setBackgroundColor(getResources().getColor(R.color.light_grey));
			findViewById(R.id.pin_select).setBackgroundColor(getResources().getColor(R.color.white));
		}else{
			findViewById(R.id.symptomView).setVisibility(View.GONE);
			findViewById(R.id.pinView).setVisibility(View.VISIBLE);
			findViewById(R.id.symptom_select).setBackgroundColor(getResources().getColor(R.color.white));
			findViewById(R.id.pin_select).setBackgroundColor(getResources().getColor(R.color.light_grey));
		}
	}
	@Override
	  public void onStart() {
	    super.onStart();
	    Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
	    t.send(MapBuilder
	        .createAppView()
	        .set(Fields.SCREEN_NAME, "Symptom settings selection")
	        .build());
	  }

/**
 * Shows one PIN entry dialog; each OK performs the step for the first empty field, in the order
 * oldPIN, newPIN, newRepeatPIN. The next step opens as a fresh dialog through a recursive call.
 * The message is optional and the return value is always null.
 */
private String showPasswordDialog(String title, String message) {
	
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle(title);
	if (message != null){
		alert.setMessage(message);
	}
	final EditText pinInput = new EditText(this);
	pinInput.setSingleLine();
	pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	alert.setView(pinInput);
	final SymptomSelectActivity activity = this;
	alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Verification step: the entry must match the stored PIN. When none is stored, any
			// entry is accepted and the chain moves on to the new PIN.
			if (activity.oldPIN.equalsIgnoreCase("")){
				activity.oldPIN = pinInput.getText().toString();
				String PIN = getSharedPreferences("FOOD4GERD", MODE_PRIVATE).getString("PIN","");
				if (PIN.equalsIgnoreCase(oldPIN) || PIN.equalsIgnoreCase("")){
					activity.showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin), null);
				}else{
					// A wrong entry clears oldPIN and opens no further dialog, so the next attempt
					// starts from verification again.
					activity.oldPIN = "";
					Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_incorrect) , Toast.LENGTH_SHORT);
					toast.show();
				}
			}else if (activity.newPIN.equalsIgnoreCase("")){
				// Stores the first entry of the new PIN and asks again for the repeat. An empty
				// entry leaves newPIN empty, so the next OK repeats this same step.
				activity.newPIN = pinInput.getText().toString();
				activity.showPasswordDialog(activity.getResources().getString(R.string.enter_new_pin), null);
			}
			else if (activity.newRepeatPIN.equalsIgnoreCase("")){
				activity.newRepeatPIN = pinInput.getText().toString();
				// The repeat must equal the first entry and be non-empty before it is stored.
				// After that, all state is cleared and the switch and label are refreshed.
				if (activity.newRepeatPIN.equalsIgnoreCase(activity.newPIN) && !activity.newRepeatPIN.equalsIgnoreCase("")){
					SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("PIN",activity.newRepeatPIN);
					editor.commit();
					activity.oldPIN = "";
					activity.newPIN = "";
					activity.newRepeatPIN = "";
					setEnabled();
				} else{
					// On a mismatch all three fields are cleared, so the whole chain must be
					// restarted from the switch or the change label.
					activity.oldPIN = "";
					activity.newPIN = "";
					activity.newRepeatPIN = "";
					// print feedback dat pin's niet gelijk waren
					Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_no_match), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}});
	alert.setNegativeButton(getResources().getString(R.string.cancelButton),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {			    				
					// Cancel clears the chain so a later attempt starts from the beginning rather
					// than mid-chain.
					activity.oldPIN = "";
					activity.newPIN = "";
					activity.newRepeatPIN = "";
				}}
			);
	alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			// Back or a tap outside the dialog clears the state as Cancel does.
			activity.oldPIN = "";
			activity.newPIN = "";
			activity.newRepeatPIN = "";
		}});
	alert.show();

	// Always null; callers ignore the result.
	return null;
}

/**
 * The switch is checked exactly when a non-empty PIN is stored. The change label turns black then,
 * and gray otherwise, matching the change handler, which only acts when a PIN exists.
 */
private void setEnabled(){
String PIN = getSharedPreferences("FOOD4GERD", MODE_PRIVATE).getString("PIN","");
	CheckedTextView pinEnabled = (CheckedTextView) super.findViewById(R.id.switch1);
	TextView changePinCode = (TextView) super.findViewById(R.id.change_pincode);
	if (PIN.equalsIgnoreCase("")){
		pinEnabled.setChecked(false);
		changePinCode.setTextColor(getResources().getColor(R.color.gray));
	}else{
		pinEnabled.setChecked(true);
		changePinCode.setTextColor(getResources().getColor(R.color.black));
	}

}
}
