// Stand-in for the ad network's error type, passed to the listener when an ad fails.
// Ad services are not rebuilt here: this stand-in serves no ad.
package com.facebook.ads;

/**
 * Holds no code or message, unlike the ad network's AdError, which gives both.
 */
public class AdError {
}
