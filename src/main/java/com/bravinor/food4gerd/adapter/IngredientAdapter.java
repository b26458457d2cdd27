/*
 * Presents ingredients as expandable categories built from a list of maps, each from a category
 * name to its ingredients. When custom entry is allowed, two extra groups come first: an
 * add-your-own group with one prompt row and a recently-used group listing OtherIngredient
 * entries. Every position-based method subtracts 2 in that mode, so positions 0 and 1 become -2
 * and -1 and the rest index into the map list.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.fragment.IngredientPickerFragment;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.OtherIngredient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IngredientAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Each map is read as one category: with several keys, counts and titles come from the last
	 * key iterated and children from the first.
	 */
	private List<HashMap<String, List<Ingredient>>> ingredientList;
	private List<OtherIngredient> otherIngredientList;
	

	/**
	 * Header background color, orange unless setColor changes it.
	 */
	private int color;
	private boolean allowCustomEntry = false;
	

	public IngredientAdapter(IngredientPickerFragment ingredientPickerFragment,
			Context applicationContext,
			List<HashMap<String, List<Ingredient>>> list) {
		this.context = applicationContext;
		setColor(this.context.getResources().getColor(R.color.orange));
		this.ingredientList = list;
		// Starts empty, so the recently-used group has no rows unless the four-argument
		// constructor supplies a list.
		this.otherIngredientList = new ArrayList<OtherIngredient>();		
	}
	
	public IngredientAdapter(IngredientPickerFragment ingredientPickerFragment,
			Context applicationContext,
			List<HashMap<String, List<Ingredient>>> list, List<OtherIngredient> otherIngredients) {
		this(ingredientPickerFragment, applicationContext, list);
		this.otherIngredientList = otherIngredients;
	}
	

	public List<HashMap<String, List<Ingredient>>> getIngredientList() {
		return ingredientList;
	}

	public void setIngredientList(
			List<HashMap<String, List<Ingredient>>> ingredientList) {
		this.ingredientList = ingredientList;
	}
	
	/**
	 * Toggling this changes the group count and shifts every position by 2, so the list view needs
	 * notifyDataSetChanged to see it.
	 */
	public void setAllowCustomEntry(boolean allow){
		 allowCustomEntry  = allow;
	}
	
	public boolean isAllowCustomEntry(){
		return allowCustomEntry;
	}

	@Override
	public int getGroupCount() {
		
		// E.g. 3 category maps give 5 groups with custom entry on and 3 without.
		return (allowCustomEntry) ?  ingredientList.size() + 2: ingredientList.size();		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int length = 0;
		// With custom entry on, position 0 becomes -2 and 1 becomes -1; with it off, positions are
		// never negative, so only the map branch runs.
		if(allowCustomEntry) groupPosition -= 2;			
		if(groupPosition == -2){
			length = 1;			
		}
		else if(groupPosition == -1){
			length = otherIngredientList.size();	
		}
		else{
			Set<String> key = ingredientList.get(groupPosition).keySet();
			for (Iterator<String> iterator = key.iterator(); iterator
					.hasNext();) {
				
				List<Ingredient> ingredients = ingredientList.get(groupPosition).get(iterator.next());
				// The loop keeps the size of the last key's list.
				length = ingredients.size();
			}
		}
		return length;
	}

	@Override
	public Object getGroup(int groupPosition) {
	
		// Groups have no backing object; headers are built from the position in getGroupView.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		List<Ingredient> ingredients = null;
		List<OtherIngredient> otherIngredients = null;
		if(allowCustomEntry) groupPosition -= 2;			
		// The prompt group's single row has no data object, so getChild returns null for it.
		if(groupPosition == -2){
			
		}
		else if(groupPosition == -1){
			otherIngredients = otherIngredientList;		
			object = otherIngredients.get(childPosition);
		}
		else{
			Set<String> key = ingredientList.get(groupPosition).keySet();
			Iterator<String> iterator = key.iterator();
			// only the first category of the group is used
			if (iterator.hasNext()) {
			 ingredients = ingredientList.get(groupPosition).get(iterator.next());
			 object = ingredients.get(childPosition);
			}
		}
		return object;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
	
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;		
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.category_row_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.category = (TextView) view.findViewById(R.id.category);
			view.setTag(groupViewHolder);

		} else {
			view = convertView;
			groupViewHolder = (GroupViewHolder) view.getTag();
		}
	
		String category = null;
		if(allowCustomEntry){
			groupPosition -= 2;			
		}
		// The two extra groups take their titles from string resources; other groups use their map
		// key.
		if(groupPosition == -2){
			category = context.getResources().getString(R.string.add_your_own);
		}
		else if(groupPosition == -1){
			category = context.getResources().getString(R.string.recently_used);
		}
		else{
			Set<String> key = ingredientList.get(groupPosition).keySet();
			for (Iterator<String> iterator = key.iterator(); iterator.hasNext();) {
				category = iterator.next();
			}
		}
		
		
		if (category != null) {

			groupViewHolder.category.setText(category);
			groupViewHolder.category.setBackgroundColor(color);
			// Color and typeface are reapplied on every bind, so a setColor call shows on the next
			// redraw.
			groupViewHolder.category.setTypeface(C.TYPEFACE.Futura(context));
		}
		return view;
	}

	static class GroupViewHolder {
		TextView category;		
	}

	static class ChildViewHolder {
		CheckedTextView name;
		ImageView image;
	}	

	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.ingredient_row, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.name = (CheckedTextView) view.findViewById(R.id.checkableRowItemName);
			childViewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
			childViewHolder.image = (ImageView) view.findViewById(R.id.ingredientImage);
	
			view.setTag(childViewHolder);
		} else {
			view = convertView;
			childViewHolder = (ChildViewHolder) view.getTag();
		}
	
		// getChild applies the custom entry offset itself
		int origGroupPosition = groupPosition;
		if(allowCustomEntry){
			groupPosition -=2;
		}
		
		// The prompt row hides the image and clears the check so a recycled ingredient row carries
		// neither over.
		if(groupPosition == -2){
			childViewHolder.name.setText(context.getResources().getString(R.string.click_to_add_your_own));
			childViewHolder.image.setVisibility(View.GONE);			
			childViewHolder.name.setChecked(false);
		}
		else if(groupPosition == -1){
			OtherIngredient otherIngredient = (OtherIngredient) getChild(
					origGroupPosition, childPosition);
			if (otherIngredient != null) {
				childViewHolder.name.setText(otherIngredient.getName());
				childViewHolder.name.setChecked(otherIngredient.isChecked());
				childViewHolder.image.setVisibility(View.GONE);
			}
		}
		else if(groupPosition != -1){
		
			Ingredient ingredient = (Ingredient) getChild(
					origGroupPosition, childPosition);
			if (ingredient != null) {
				childViewHolder.name.setText(ingredient.getName());
				childViewHolder.name.setChecked(ingredient.isChecked());
				// Visibility is reset here because the row may be recycled from a group that hid
				// the image.
				childViewHolder.image.setVisibility(View.VISIBLE);
				childViewHolder.image.setImageBitmap(ingredient.getImage());
			}
		}
		
			

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Children are selectable so the list delivers clicks on ingredient, recent and prompt
		// rows.
		return true;
	}

}
