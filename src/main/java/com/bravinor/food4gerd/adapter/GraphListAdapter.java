/*
 * Shows one expandable group per Symptom, each with at most one line-graph child taken from the
 * Graph at the same index in the children list. Group headers are expanded as they are drawn and
 * hidden when no graph exists for that index. Each newly inflated child row builds a LineGraphView
 * on a fixed 0 to 5 Y scale, and every bind reloads its series and labels. drawGraph turns a row
 * made by getChildView into a PDF image, so it needs a view whose tag is that row's
 * ChildViewHolder.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Graph;
import com.bravinor.food4gerd.model.Symptom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class GraphListAdapter extends BaseExpandableListAdapter {
	
	
	private Context context;
	/**
	 * Group and children are parallel lists: group i pairs with children.get(i), and children may
	 * be shorter than group.
	 */
	private List<Symptom> group;
	private List<Graph> children;
	
	public GraphListAdapter(Context context, List<Symptom> group,
			List<Graph> children) {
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

		// Any exception from the lookup, such as an index past the end of children, counts as no
		// graph; e.g. with 3 symptoms and 2 graphs, group 2 reports 0 children.
		try {			
			children.get(groupPosition);
		} catch (Exception e) {
			return 0;
		}

		return 1;
	}

	@Override
	public Symptom getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Graph getChild(int groupPosition, int childPosition) {
		// Child position is ignored because a group holds at most one graph; a group past the end
		// of children gets null.
		return (groupPosition < children.size()) ? children.get(groupPosition)
				: null;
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
		Symptom groupName = getGroup(groupPosition);
		if (groupName != null) {

			groupViewHolder.category.setText(groupName.getName());

		}
		
		// Expanding the group on every draw keeps all graphs open without a tap; the cast assumes
		// the parent is an ExpandableListView.
		if (parent != null) {
			((ExpandableListView) parent).expandGroup(groupPosition);
		}
		
		// Symptoms without a graph collapse their header to GONE instead of showing an empty
		// section.
		if(getChildrenCount(groupPosition) == 0){
			groupViewHolder.category.setVisibility(View.GONE);
		}else{
			groupViewHolder.category.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			view = new LinearLayout(context);					
			// The row is at least 300 high and as wide as the parent currently is, falling back to
			// 400 wide when there is no parent.
			view.setMinimumHeight(300);
			if(parent != null){
				view.setMinimumWidth(parent.getWidth());
			}else{
				view.setMinimumWidth(400);
			}
			view.setPadding(5, 5, 5, 5);
			childViewHolder = new ChildViewHolder();
			// initialize graphview here
	        GraphView graphView = new LineGraphView(context,"");
	        graphView.setVerticalLabels(new String[] {"5", "4", "3", "2", "1", "0"});
	        graphView.setManualYAxis(true);
	        // The Y axis is pinned from 0 to 5 to match the six vertical labels, so every graph
	        // shares one scale.
	        graphView.setManualYAxisBounds(5, 0);
	        GraphViewStyle graphViewStyle = graphView.getGraphViewStyle();
	        graphViewStyle.setGridColor(context.getResources().getColor(android.R.color.transparent));	   
	        graphViewStyle.setTextSize(20);
	        graphViewStyle.setHorizontalLabelsColor(context.getResources().getColor(R.color.black));
	        graphViewStyle.setVerticalLabelsColor(context.getResources().getColor(R.color.black));	
	        graphViewStyle.setGridColor(Color.LTGRAY);
	        graphViewStyle.setNumHorizontalLabels(4);
	        graphViewStyle.setNumVerticalLabels(6);	        
	        ((LinearLayout)view).addView(graphView);			
			childViewHolder.graphView = graphView;
			view.setTag(childViewHolder);
		} else {
			view = convertView;
			childViewHolder = (ChildViewHolder) view.getTag();
		}
		final Graph child = getChild(groupPosition, childPosition);
		
		if(child != null){
			GraphViewSeries.GraphViewSeriesStyle seriesStyle = new GraphViewSeries.GraphViewSeriesStyle(context.getResources().getColor(R.color.history),5);
			// Old series are removed first because a recycled row still holds the previous
			// symptom's line.
			childViewHolder.graphView.removeAllSeries();
			childViewHolder.graphView.addSeries(new GraphViewSeries("line", seriesStyle, child.getData()));
			childViewHolder.graphView.setHorizontalLabels(child.getLabel());
			childViewHolder.graphView.setCustomLabelFormatter(new CustomLabelFormatter() {					
				@Override
				public String formatLabel(double value, boolean isValueX) {
					// For Y values the label is taken from child.getLabel() at value minus 1, e.g.
					// 3.0 gives index 2, and an index outside the array returns null; X values are
					// printed as plain numbers.
					Double index = value - 1;
					String label = null;
					if(isValueX){
						label = Double.toString(value);
					}else{
						try{
							label = child.getLabel()[index.intValue()];
						}catch(ArrayIndexOutOfBoundsException exception){
							
						}
						
					}
					return label;			
				}
			});			
		}		
      
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}
	
	static class GroupViewHolder {	
		TextView category;
				
	}
	
	static class ChildViewHolder{
		GraphView graphView;
	}
		
	/**
	 * Lays the graph out at 555 by 400, draws it onto a white ARGB bitmap, compresses that to JPEG
	 * at quality 100 and wraps the bytes in an iText Image, returning null if iText rejects them.
	 * The size and white background stay set on the row's graph afterward.
	 */
	public Image drawGraph(View view){
		ChildViewHolder childViewHolder = (ChildViewHolder)view.getTag();
		View viewContainer = childViewHolder.graphView;
		viewContainer.setMinimumHeight(400);
		viewContainer.setMinimumWidth(555);		
		viewContainer.measure(555, 400);
		viewContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
		Bitmap b = Bitmap.createBitmap( viewContainer.getMeasuredWidth(), viewContainer.getMeasuredHeight(), Bitmap.Config.ARGB_8888);		
		// layout must follow measure so the view has bounds when draw paints it into the canvas.
		viewContainer.layout(0, 0, viewContainer.getMeasuredWidth(), viewContainer.getMeasuredHeight());
		        Canvas c = new Canvas(b);
		        c.drawColor(Color.WHITE);
		        viewContainer.draw(c);
		   
		        ByteArrayOutputStream stream = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Image image = null;
				try {
					image = Image.getInstance(stream.toByteArray());
				} catch (BadElementException e) {				
					e.printStackTrace();
				} catch (IOException e) {				
					e.printStackTrace();
				}
				return image;
	}

}
