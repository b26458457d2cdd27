/*
 * Builds a PDF with the platform's android.graphics.pdf.PdfDocument, drawing views straight onto
 * fixed-size pages held in memory. Each add call starts and finishes its own pages. save writes
 * them all to History.pdf in the app's files directory and closes the document, and open passes
 * that file to a PDF viewer. Nothing reaches disk until save, so it must run after every add and
 * before open.
 */
package com.bravinor.food4gerd.model.PDFHelper;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bravinor.food4gerd.adapter.GraphListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PDFHelperV19 implements PDFHelperInterface{

	private Context mContext;
	private PdfDocument mDocument;
	
	/**
	 * Every page is 595 by 840 points and carries page number 3, as given to PageInfo.Builder.
	 */
	private final PdfDocument.PageInfo mPageInfo = new PdfDocument.PageInfo.Builder(595, 840, 3).create();
	
	public PDFHelperV19(Context context) {
		mDocument = new PdfDocument();
		mContext = context;
	}
	
	/**
	 * Adds one page per call and draws the view at whatever size it is already laid out at.
	 */
	public void addView(View v) {
		PdfDocument.Page page = mDocument.startPage(mPageInfo);
		v.draw(page.getCanvas());
		mDocument.finishPage(page);
	}
	@Override
	public void save() {
		FileOutputStream fileStream;
		try {
			fileStream = mContext.openFileOutput("History.pdf", Context.MODE_WORLD_READABLE);
			mDocument.writeTo(fileStream);
			fileStream.close();
			mDocument.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public String getFilePath() {
		return mContext.getFilesDir() + File.separator + "History.pdf";
	}

	@Override
	public void open() {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(getFilePath())), "application/pdf");
			mContext.startActivity(intent);
		} catch(ActivityNotFoundException anfe){
			Toast.makeText(mContext, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Puts each group on a single page: a vertical holder sized to the page canvas collects the
	 * header, shown only when the group has children, and every visible child. For graph adapters,
	 * drawGraph runs on each child before it is added.
	 */
	@Override
	public void addExpandableList(BaseExpandableListAdapter expandableListAdapter,
			ListView listView) {
		for(int i = 0; i<expandableListAdapter.getGroupCount();i++){
			    View group = expandableListAdapter.getGroupView(i, true, null, null);
			    PdfDocument.Page page = mDocument.startPage(mPageInfo);
			    LinearLayout holderLayout = new LinearLayout(mContext);
			    holderLayout.setOrientation(LinearLayout.VERTICAL);
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(page.getCanvas().getWidth(), page.getCanvas().getHeight());
			    
			    holderLayout.setLayoutParams(params);
			    if(group != null &&expandableListAdapter.getChildrenCount(i)>0){
			    	holderLayout.addView(group);
			    }
			    for(int c=0;c<expandableListAdapter.getChildrenCount(i);c++){
					View child = expandableListAdapter.getChildView(i, c, false, null, null);
					if(child != null && child.getVisibility() == View.VISIBLE){
						if(expandableListAdapter instanceof GraphListAdapter){
							GraphListAdapter graphListAdapter = (GraphListAdapter) expandableListAdapter;
							graphListAdapter.drawGraph(child);
						}
						holderLayout.addView(child);
					}
			    }
			    // Width is fixed at 595 to match the page width in mPageInfo.
			    holderLayout.measure(View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY), LinearLayout.LayoutParams.WRAP_CONTENT);
			    holderLayout.requestLayout();
			    holderLayout.layout(0, 0, 0, 0);
			    
				holderLayout.draw(page.getCanvas());
				mDocument.finishPage(page);
		}
	}

}
