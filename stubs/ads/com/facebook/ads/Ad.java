// Stand-in for the ad network's ad type, which AudioPlayer's listener callbacks receive.
// Ad services are not rebuilt here: this stand-in serves no ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the ad network's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
