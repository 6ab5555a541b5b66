// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener: no ad network here. Only
// what GameScreen overrides.
package com.facebook.ads;

public interface RewardedVideoAdListener {

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);

	void onRewardedVideoCompleted();

	void onRewardedVideoClosed();
}
