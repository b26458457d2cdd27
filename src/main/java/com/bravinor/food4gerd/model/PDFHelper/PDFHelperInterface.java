/*
 * Contract shared by both PDF helpers: add views or list content, then save, then open the written
 * file.
 */
package com.bravinor.food4gerd.model.PDFHelper;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;

public interface PDFHelperInterface {
	void addView(View rootView);
	void addExpandableList(BaseExpandableListAdapter expandableListAdapter, ListView listView);
	void save();
	String getFilePath();
	void open();
}
