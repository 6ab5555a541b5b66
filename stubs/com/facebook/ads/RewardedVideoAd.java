// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd: no ad network here, so loadAd()
// loads at once and show() plays the "video" through to its end at once, telling the listener it
// was completed, then closed. Only what GameScreen uses.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context, String placementId) {
	}

	public void setAdListener(RewardedVideoAdListener listener) {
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
		listener.onRewardedVideoCompleted();
		listener.onRewardedVideoClosed();
		return true;
	}
}
