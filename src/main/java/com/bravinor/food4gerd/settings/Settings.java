/*
 * Holds a shared, fixed list of five language code strings.
 */
package com.bravinor.food4gerd.settings;

import java.util.Arrays;
import java.util.List;

public class Settings {
	
	
public static final List languages = Arrays.asList("en", "es","nl","de","pl");

	
	
}
