// Stand-in for the ad network's interstitial ad that AudioPlayer loads and shows before leaving.
// Ad services are not rebuilt here: it serves no ad, so b() is always false and the player leaves
// at once.
package com.facebook.ads;

import android.content.Context;

public class j {

	public j(Context context, String placementId) {
	}

	/** Would load an ad; none is served. */
	public void a() {
	}

	/** Tells whether an ad is loaded: never. */
	public boolean b() {
		return false;
	}

	/** Would keep the listener for the ad's callbacks; no ad calls it. */
	public void a(k listener) {
	}

	/** Would show the loaded ad; there is none. */
	public void c() {
	}
}
