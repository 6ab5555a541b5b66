// Stand-in for the Facebook Audience Network SDK's Ad: no ad network here. Only what GameScreen uses.
package com.facebook.ads;

/** An ad, handed to its listener's callbacks. */
public interface Ad {
}
