/*
 * Builds a PDF with the com.lowagie library by turning Android views into JPEG images. The images
 * go into a document that streams into History.pdf in the app's files directory. The constructor
 * opens the file and the document, the add methods append images rendered by getImage, and save
 * closes the document to finish the file. save must therefore follow every add and come before
 * open.
 */
package com.bravinor.food4gerd.model.PDFHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfWriter;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.GraphListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFHelperV1 implements PDFHelperInterface {
	
	/**
	 * Document bound to the file writer; it is opened in the constructor and closed only by save.
	 */
	private Document document;
	private Context context;

	
	public PDFHelperV1(Context context) {
		document = new PdfDocument();
		document.setMargins(10f, 10f, 10f, 10f);
		this.context = context;
		
		try {
			// openFileOutput writes into getFilesDir, so this is the same file getFilePath
			// returns; failures here are only printed and the document is still opened.
			FileOutputStream fileStream = context.openFileOutput("History.pdf", Context.MODE_WORLD_READABLE);
			PdfWriter.getInstance(document, fileStream);
		}
		catch(DocumentException de) {
			de.printStackTrace();
		}
		catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		document.open();
	}
	
	public void addView(View v) {
		Image image;
		try {
			v.setBackgroundColor(context.getResources().getColor(R.color.white));
			image = getImage(v);
			document.add(image);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
				
	}

	/**
	 * Renders each group that has children as a header image followed by its visible children,
	 * starting a new page before every header after the first; groups with no children or a null
	 * header view add no header.
	 */
	@Override
	public void addExpandableList(BaseExpandableListAdapter expandableListAdapter, ListView listView) {
		float padding = 20;
		int printedHeaders = 0;
		int i=0;
		for(i=0;i<expandableListAdapter.getGroupCount();i++){
		try{
		    Image image;
		    View group = expandableListAdapter.getGroupView(i, true, null, null);
			// For a 595-point-wide page this gives 575, the same width getImage uses for
			// unmeasured views.
			float width = document.getPageSize().getWidth()-padding;
		    if(group != null &&expandableListAdapter.getChildrenCount(i)>0){
		    	if(printedHeaders>0){
		    		document.newPage();
		    	}
		    	group.setMinimumWidth(Math.round(width));
		    	image=getImage(group);
			    document.add(image);
			    printedHeaders++;
		    }
			for(int c=0;c<expandableListAdapter.getChildrenCount(i);c++){

				View child = expandableListAdapter.getChildView(i, c, false, null, null);
				if(child != null && child.getVisibility() == View.VISIBLE){
					child.setBackgroundColor(context.getResources().getColor(R.color.white));
					child.setLayoutParams(new LinearLayout.LayoutParams(
							Math.round(width), LinearLayout.LayoutParams.WRAP_CONTENT));
					// Graph adapters supply their own image for each child and get a page break
					// after every graph.
					if(expandableListAdapter instanceof GraphListAdapter){
						GraphListAdapter graphListAdapter = (GraphListAdapter) expandableListAdapter;
						Image graphCanvas = graphListAdapter.drawGraph(child);
						document.add(graphCanvas);
						document.newPage();
					} else {
						image = getImage(child);	
						document.add(image);
					}
				}
			}
			document.newPage();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
			
		}
		document.newPage();
	}
	
	/**
	 * Views never measured are first laid out at a fixed 575-pixel width; measured views are
	 * captured at their current size. The bitmap is JPEG-compressed at quality 100 and wrapped as
	 * an Image, or null is returned when that conversion throws.
	 */
	public Image getImage(View v){
		
		Bitmap b;
		if(v.getMeasuredHeight()<=0){
		    v.measure(View.MeasureSpec.makeMeasureSpec(575, View.MeasureSpec.EXACTLY), LinearLayout.LayoutParams.WRAP_CONTENT);
		    v.requestLayout();
		    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		    b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
		   } else {
		    b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
		   }
		
		Canvas c = new Canvas(b);
		v.draw(c);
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
	
	/**
	 * Closing the document finishes the PDF file; call this after all adds and before open.
	 */
	public void save() {
		document.close();
	}
	
	public String getFilePath(){
		return context.getFilesDir() + File.separator + "History.pdf";
	}
	
	/**
	 * Shows a short toast instead of failing when no installed app handles PDF viewing.
	 */
	public void open()	{
		try{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getFilePath())), "application/pdf");
		context.startActivity(intent);
		}
		catch(ActivityNotFoundException anfe){
			Toast.makeText(context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
		}
	}
}
