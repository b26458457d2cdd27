/*
 * Lists history entries under string titles, where each group's children are Ingredient,
 * OtherIngredient, Other or Symptom objects. Titles and child lists are parallel lists indexed by
 * group position; every group is expanded as it is drawn, and groups with no entries hide their
 * header. Symptom children get a severity row with a progress bar and number, while the other
 * kinds share a plain text row. getChildType separates the two row kinds so each builder only
 * receives views it made.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Other;
import com.bravinor.food4gerd.model.OtherIngredient;
import com.bravinor.food4gerd.model.Symptom;

import java.util.List;

public class HistoryListAdapter extends BaseExpandableListAdapter {
	
	private final Context context;
	private List<String> group;
	/**
	 * children must hold one list per title in group, at the same index.
	 */
	private List<List<? extends Object>> children;

	public HistoryListAdapter(Context context, List<String> group,
			List<List<? extends Object>> children) {
		this.context = context;
		this.group = group;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return children.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return children.get(groupPosition).get(childPosition);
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
			groupViewHolder.category.setBackgroundColor(context.getResources().getColor(R.color.history));
			groupViewHolder.category.setTypeface(C.TYPEFACE.Futura(context));
			view.setTag(groupViewHolder);

		} else {
			view = convertView;
			groupViewHolder = (GroupViewHolder) view.getTag();
		}
		String groupName = getGroup(groupPosition);
		if (groupName != null) {

			groupViewHolder.category.setText(groupName);

		}
		
		// A group with an empty child list keeps its slot but shows no header.
		if(getChildrenCount(groupPosition) == 0){
			groupViewHolder.category.setVisibility(View.GONE);
		}else{
			groupViewHolder.category.setVisibility(View.VISIBLE);
		}
		
		// Each group is opened as soon as it is drawn, so the history always appears fully
		// expanded.
		if(parent != null){
			((ExpandableListView)parent).expandGroup(groupPosition);
		}
		
		

		return view;
	}
	
	@Override
	public int getChildTypeCount() {
	      // Two view types: 0 for text rows and 1 for severity rows; the list only hands a
	      // recycled view back for the same type.
	      return 2;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Every non-Symptom child, including the three text-row kinds, maps to type 0.
		final Object object = getChild(groupPosition, childPosition);
		if(object instanceof Symptom){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Object child = getChild(groupPosition, childPosition);	
		
		// Rows are chosen by runtime class, and the matching builder either refills the recycled
		// view or inflates a new one; any other class returns the passed view unchanged.
		if(child instanceof Ingredient){
			convertView = getTextViewRow(convertView, ((Ingredient)child).getName());
		}
		else if(child instanceof OtherIngredient){
			convertView = getTextViewRow(convertView, ((OtherIngredient)child).getName());
		}
		else if(child instanceof Other){
			convertView = getTextViewRow(convertView, ((Other)child).getName());					
		}
		else if(child instanceof Symptom){			
			Symptom symptom = (Symptom)child;
			convertView = getSeverityRow(convertView, symptom.getName(), symptom.getValue()); 
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}
	
	/**
	 * Text rows use the checkable row layout with its check cleared, leaving progress and
	 * severityValue in the holder unset.
	 */
	public View getTextViewRow(View view, String name){
		View convertView = view;
		ChildViewHolder childViewHolder = null;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.checkable_row_item, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.name = (CheckedTextView) convertView.findViewById(R.id.checkableRowItemName);
			((CheckedTextView)childViewHolder.name).setChecked(false);
			childViewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
			convertView.setTag(childViewHolder);
		} else {			
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}		
		
		childViewHolder.name.setText(name);
		return convertView;
	}
	
	
	/**
	 * value drives both the progress bar and the number beside it, e.g. 3 sets progress to 3 and
	 * shows "3"; how full the bar looks depends on the ProgressBar's max in the layout.
	 */
	public View getSeverityRow(View view, String name, int value){
		View convertView = view;
		ChildViewHolder childViewHolder = null;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.severity_row, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.name = (TextView) convertView.findViewById(R.id.symptomName);
			childViewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
			childViewHolder.progress = (ProgressBar) convertView.findViewById(R.id.severe);

			childViewHolder.severityValue = (TextView) convertView.findViewById(R.id.SeverityValue);

			convertView.setTag(childViewHolder);
		} else {			
			// A recycled view here is a severity row, because getChildType keeps Symptom children
			// in their own view type.
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}		
		
		childViewHolder.name.setText(name);
		childViewHolder.progress.setProgress(value);
		childViewHolder.severityValue.setText(Integer.toString(value));
		return convertView;
	}
	
	static class GroupViewHolder {	
		TextView category;		
	}
	
	/**
	 * One holder serves both row kinds; text rows fill only name.
	 */
	static class ChildViewHolder {
		TextView name;
		ProgressBar progress;
		TextView severityValue;
	}

}
