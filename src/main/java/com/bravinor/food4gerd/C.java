/*
 * Builds a Futura typeface from an asset font file, creating a new Typeface on each call.
 */
package com.bravinor.food4gerd;

import android.content.Context;
import android.graphics.Typeface;

public final class C {
	public static final class TYPEFACE {
		public static final Typeface Futura(final Context context) {
			return Typeface.createFromAsset(context.getAssets(), "FuturaCondensedMedium.ttf");
		}
	}
}
