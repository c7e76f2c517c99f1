/*
 * Holds only a tag string built from the class name.
 */
package com.torvezo.sacms.config;

public class Config {
	@SuppressWarnings("unused")
	private final String TAG = Config.class.getSimpleName();	
}
