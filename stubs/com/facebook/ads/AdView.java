// Stand-in for the Facebook Audience Network SDK's banner AdView: no ad network here, the banner is
// a plain grey view of the banner's size. Only what GameScreen uses.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(
				adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
				(int) (adSize.height * density)));
		setBackgroundColor(Color.GRAY);
	}

	public void loadAd() {
	}
}
