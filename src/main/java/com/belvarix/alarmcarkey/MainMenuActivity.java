/*
 * Menu screen. Start opens MainActivity and then shows an interstitial if one has finished
 * loading; the other two buttons hand this activity to SocailUtils. onCreate loads the banner,
 * creates the interstitial and requests it, in that order because the request needs the created
 * object. Unlike MainActivity, this screen requests its interstitial only once, in onCreate.
 */
package com.belvarix.alarmcarkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainMenuActivity extends Activity implements View.OnClickListener {
	
	
	private InterstitialAd mInterstitial;
	boolean destroy = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_menu_activity);
		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.btnMoreApps).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		
		loadAdd();

		 // inital the interstrial
		InitializeIntertial();

		// this funcation load intertital
		loadInterstitial();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			startActivity(new Intent(this, MainActivity.class));
			// MainActivity is started first, so the ad, if loaded, is shown while that activity is
			// starting.
			showInterstitial();
			break;
		case R.id.btnMoreApps:
			SocailUtils.moreApps(this);
			break;
		case R.id.btnShare:
			SocailUtils.share(this);
			break;
		}
	}
	
	 /**
	  * Loads the banner; ToastAdListener makes it visible on load and hides it on failure.
	  */
	 public void loadAdd()
	  {
		  	AdView mAdView = (AdView) findViewById(R.id.adView);
		    mAdView.setAdListener(new ToastAdListener(this, mAdView));
		    
		    AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("CF01E96BB331049EAEB3662C462A4639")
					.build();
		    
		    mAdView.loadAd(adRequest);
		 } 
	 
	   /**
		 * inital the intertial
		 */
		public void InitializeIntertial() {
			mInterstitial = new InterstitialAd(MainMenuActivity.this);
			mInterstitial.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));

			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			};

			mInterstitial.setAdListener(adListener);
		}

		public void loadInterstitial() {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("CF01E96BB331049EAEB3662C462A4639")
					.build();
		    
		    mInterstitial.loadAd(adRequest);
		}

		/**
		 * Does nothing if loading has not finished, and does not request a new ad, so a later
		 * Start can only show an ad that is still loaded.
		 */
		public void showInterstitial() {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();

			destroy = true;
		}
}
