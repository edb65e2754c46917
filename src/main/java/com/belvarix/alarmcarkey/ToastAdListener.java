/*
 * Ad listener tied to one banner view: it shows the banner when an ad loads and hides it when
 * loading fails; the other callbacks do nothing.
 */
package com.belvarix.alarmcarkey;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class ToastAdListener extends AdListener {

	
	private Context mContext;
	/**
	 * The banner whose visibility the load callbacks change.
	 */
	private AdView mAdview;

	public ToastAdListener(Context context,AdView adView) {
		mContext = context;
		mAdview = adView;

	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdLoaded() {
		mAdview.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onAdOpened() {
	}
	

	@Override
	public void onAdFailedToLoad(int errorCode) {
		mAdview.setVisibility(View.GONE);
	}
	

}
