// Stand-in for the ad network's interstitial ad that AudioPlayer loads and shows before leaving.
// Ad services are not rebuilt here: it serves no ad, so isAdLoaded() is always false and the
// player leaves at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	/**
	 * Ignores both arguments. The ad network's class keeps the context and placement ID to request
	 * and show ads.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	/** Would load an ad; none is served. */
	public void loadAd() {
	}

	/** Tells whether an ad is loaded: never. */
	public boolean isAdLoaded() {
		return false;
	}

	/** Would keep the listener for the ad's callbacks; no ad calls it. */
	public void setAdListener(InterstitialAdListener listener) {
	}

	/** Would show the loaded ad; there is none. */
	public boolean show() {
		return false;
	}
}
