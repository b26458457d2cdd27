/*
 * Stand-in for the Google Analytics v3 SDK, which no registry serves: getInstance and getTracker
 * give a Tracker that logs each hit and sends nothing.
 */

package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
