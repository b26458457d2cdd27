/*
 * Feeds an ExpandableListView with category headers from group and, for each group, a list of
 * children that are either Other models or plain strings. Group and child lists are matched by
 * index, so children needs one list per group. Each header expands its group as soon as it is
 * drawn and hides itself when its group has no children. Each child is a CheckedTextView whose
 * check state comes from Other.isChecked(), or is false for strings.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Other;

import java.util.List;

public class WhatElseAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> group;
    /**
     * children.get(i) holds the items under group.get(i); each item is either an Other or a
     * String.
     */
    private List<List<? extends Object>> children;

    public WhatElseAdapter(Context context, List<String> group, List<List<? extends Object>> children) {
        this.group = group;
        this.children = children;
        this.context = context;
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0 and group ids are just positions, so neither identifies an item
        // once the lists change, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row_item, null);
            viewHolder = new GroupViewHolder();
            viewHolder.category = (TextView) convertView.findViewById(R.id.category);
            viewHolder.category.setTypeface(C.TYPEFACE.Futura(context));
            viewHolder.category.setBackgroundColor(context.getResources().getColor(R.color.history));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // An empty group's header is set GONE but still counts as a group; a recycled header is
        // set back to VISIBLE for a non-empty group.
        if (getChildrenCount(groupPosition) == 0) {
            viewHolder.category.setVisibility(View.GONE);
        } else {
            viewHolder.category.setVisibility(View.VISIBLE);
        }

        String group = getGroup(groupPosition);

        if (group != null) {
            viewHolder.category.setText(group);
        }

        // parent must be an ExpandableListView for this cast; expanding on each draw keeps every
        // group open, so children show without tapping a header.
        if (parent != null) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.checkable_row_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.name = (CheckedTextView) convertView.findViewById(R.id.checkableRowItemName);
            viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        Object child = getChild(groupPosition, childPosition);
        // Other items show their name and stored check state; any other child is cast to String
        // and set unchecked, since the recycled view may still be checked.
        if (child instanceof Other) {
            if (child != null) {
                Other other = (Other) child;
                viewHolder.name.setText(other.getName());
                viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
                viewHolder.name.setChecked(other.isChecked());
            }
        } else {
            viewHolder.name.setText((String) child);
            viewHolder.name.setChecked(false);
            viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView category;
    }

    static class ChildViewHolder {
        CheckedTextView name;
    }
}
