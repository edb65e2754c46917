// Stand-in for Google Mobile Ads' InterstitialAd, which no reachable registry serves: called members only.
// There is no ad network here, so every load reports a failure to the listener and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
