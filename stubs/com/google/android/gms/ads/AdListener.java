// Stand-in for Google Mobile Ads, which no registry here serves: the ad callbacks, doing nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
