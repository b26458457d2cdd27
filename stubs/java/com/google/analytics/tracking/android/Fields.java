/*
 * Stand-in for the Google Analytics v3 SDK's Fields, which no registry serves: the parameter name
 * of a screen view's screen, as the screens also spell it ("&cd").
 */

package com.google.analytics.tracking.android;

public class Fields {

    public static final String SCREEN_NAME = "&cd";
}
