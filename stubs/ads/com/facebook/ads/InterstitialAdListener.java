// Stand-in for the ad network's interstitial listener that AudioPlayer implements.
// Ad services are not rebuilt here: this stand-in serves no ad, so no callback is ever made.
package com.facebook.ads;

/**
 * Declares all the callbacks itself and extends nothing. The ad network's listener inherits the
 * first three from AdListener, along with an impression callback absent here.
 */
public interface InterstitialAdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
