/*
 * Stand-in for the Google Analytics v3 SDK's Tracker, which no registry serves: send logs the hit
 * with android.util.Log and sends nothing.
 */

package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "hit for " + trackingId + " not sent: " + params);
    }
}
