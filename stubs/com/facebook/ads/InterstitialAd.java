// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad network here, so loadAd()
// loads at once and show() only tells the listener. Only what GameScreen uses.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		listener.onAdLoaded(this);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		listener.onInterstitialDisplayed(this);
		return true;
	}
}
