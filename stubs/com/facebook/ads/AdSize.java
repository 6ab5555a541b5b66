// Stand-in for the Facebook Audience Network SDK's AdSize: no ad network here. Only what GameScreen uses.
package com.facebook.ads;

/** A banner's size in dp; a width of -1 fills its container's width. */
public class AdSize {

	public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
