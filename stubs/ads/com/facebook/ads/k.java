// Stand-in for the ad network's interstitial listener that AudioPlayer implements.
// Ad services are not rebuilt here: this stand-in serves no ad, so no callback is ever made.
package com.facebook.ads;

public interface k {

	void a(a ad);

	void a(a ad, c error);

	void b(a ad);

	void c(a ad);

	void d(a ad);
}
