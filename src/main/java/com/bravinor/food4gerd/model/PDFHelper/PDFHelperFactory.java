/*
 * Picks a PDF helper by platform level: API 19 and up uses PDFHelperV19, older devices use
 * PDFHelperV1.
 */
package com.bravinor.food4gerd.model.PDFHelper;

import android.content.Context;
import android.os.Build;

public class PDFHelperFactory {

	public static PDFHelperInterface getPDFHelper(Context context){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			return new PDFHelperV19(context);
		} else {
			 return new PDFHelperV1(context);
		}
	}

}
