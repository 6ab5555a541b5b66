// Stand-in for the Facebook Audience Network SDK's AdSettings: no ad network here. Only what GameScreen uses.
package com.facebook.ads;

public class AdSettings {

	/** Marks a device as a test device; with no ad network there is nothing to tell. */
	public static void addTestDevice(String deviceHash) {
	}
}
