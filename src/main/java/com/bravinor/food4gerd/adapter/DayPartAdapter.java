/*
 * Renders each DayPart as a checkable row showing its name and checked state, inflating the row
 * layout only when no recycled view is supplied and caching the text view in a holder kept in the
 * view's tag.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.DayPart;

import java.util.ArrayList;

public class DayPartAdapter extends ArrayAdapter<DayPart> {

		private Context context;	
		static class ViewHolder {	
			CheckedTextView name;				
		}
	 
		public DayPartAdapter(Context context, int textViewResourceId,
				ArrayList<DayPart> objects) {
			super(context, textViewResourceId, objects);		
			this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if (convertView == null) {
	         LayoutInflater inflater = LayoutInflater.from(getContext());
	         view = inflater.inflate(R.layout.checkable_row_item, null);
	        
	         viewHolder = new ViewHolder();
	         viewHolder.name = (CheckedTextView) view.findViewById(R.id.checkableRowItemName);
	         // Typeface and the initial unchecked state are applied once at inflation, and a
	         // recycled row keeps them, so only text and check state are rebound below.
	         viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
	         viewHolder.name.setChecked(false);
	         view.setTag(viewHolder);
			} else {  
	         view = convertView; 
	         viewHolder = (ViewHolder) view.getTag();
			}		

			DayPart dayPart = getItem(position);
			viewHolder.name.setText(dayPart.getName());
			// The check mark is read from the model on every bind, so a recycled row never keeps
			// the previous item's state.
			viewHolder.name.setChecked(dayPart.isChecked());
		

			return view;
		}
}
