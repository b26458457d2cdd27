package com.bravinor.food4gerd;

import android.app.Application;
import android.content.Context;

/**
 * The application class, registered in the manifest. It keeps the application context so that
 * classes without a context of their own can reach the databases and resources.
 */
public class ApplicationContextProvider extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Null until the application's onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}
}
