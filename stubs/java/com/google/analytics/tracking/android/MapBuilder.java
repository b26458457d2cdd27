/*
 * Stand-in for the Google Analytics v3 SDK's MapBuilder, which no registry serves: it collects a
 * hit's parameters under their Measurement Protocol names, for Tracker.send to log.
 */

package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public MapBuilder set(String paramName, String paramValue) {
        params.put(paramName, paramValue);
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
