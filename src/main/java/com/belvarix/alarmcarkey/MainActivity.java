/*
 * Simulates a car key fob: pressing one of five buttons loops a matching sound and turns the
 * simulator image red. Depending on the toggles, it also vibrates and either shakes the layout or
 * lights the camera flash; releasing the button undoes all of it. The shake is a Runnable that
 * reposts itself on shakeHandler every SHAKE_INTERVAL ms until the release removes it. The camera
 * is opened when the preview surface is created and released when it is destroyed, and ledOn and
 * ledOff reach it through delayed posts. A stored counter shows an interstitial ad on every 13th
 * release and then requests a new one.
 */
package com.belvarix.alarmcarkey;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends Activity implements View.OnTouchListener,SurfaceHolder.Callback{


	/**
	 * Delay in milliseconds between two shake steps; simulaterPositionRunnable reposts itself with
	 * it.
	 */
	public static int SHAKE_INTERVAL = 80;
	public static int Blink_INTERVAL  = 80;

	/**
	 * Records which side the last shake step moved rlMain to, so the next step goes the other way.
	 */
	enum SimulaterPosition{LEFT,CENTER,RIGHT}

	RelativeLayout rlMain;
	LinearLayout llSimulater;
	ToggleButton tbVibrator,tbShake,tbLight;
	SurfaceView preview;
	SimulaterPosition simulaterPosition;
	Handler shakeHandler;
	AppPrefrences prefs;
	private Camera mCamera;
	MediaPlayer mediaPlayer;
	Vibrator vibrater;
	SurfaceHolder mHolder;
	/**
	 * True while the flash has been switched on by a press; the release checks it to decide
	 * whether ledOff is needed.
	 */
	private boolean torch;
	boolean destroy = false;

	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs = PrefsSingleton.getInstances(this);
		simulaterPosition = SimulaterPosition.CENTER;
		shakeHandler = new Handler();
		vibrater = (Vibrator)getSystemService(Activity.VIBRATOR_SERVICE);
		rlMain = (RelativeLayout)findViewById(R.id.rlMain);
		tbVibrator = (ToggleButton)findViewById(R.id.tbVibrator);
		tbShake = (ToggleButton)findViewById(R.id.tbShake);
		// Hides the light toggle while shake is on, because onTouch only uses the light in the
		// else branch when shake is off.
		tbShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				tbLight.setVisibility(isChecked?View.GONE:View.VISIBLE);
				
			}
		});
		tbLight = (ToggleButton)findViewById(R.id.tbLight);
		llSimulater = (LinearLayout)findViewById(R.id.llSimulater);
		// All five buttons share onTouch, which picks the sound by view id.
		findViewById(R.id.btnLock).setOnTouchListener(this);
		findViewById(R.id.btnUnlock).setOnTouchListener(this);
		findViewById(R.id.btnSound).setOnTouchListener(this);
		findViewById(R.id.btnBrokenCar).setOnTouchListener(this);
		findViewById(R.id.btn2X).setOnTouchListener(this);
		preview = (SurfaceView) findViewById(R.id.surfaceView);
		mHolder = preview.getHolder();
		// Registering the callback is what makes surfaceCreated open the camera and
		// surfaceDestroyed release it.
		mHolder.addCallback(this);
		
		// InitializeIntertial must run before loadInterstitial, which calls loadAd on the
		// mInterstitial it creates.
		loadAdd();

		 // inital the interstrial
		InitializeIntertial();

		// this funcation load intertital
		loadInterstitial();

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN starts sound, vibration and shake or torch; ACTION_UP or ACTION_CANCEL undoes each of them.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// An id not listed here plays no sound, but the image, vibration, shake and torch
			// steps below still run.
			switch(v.getId())
			{
			case R.id.btnLock:
				setSound(R.raw.lock,true);
				break;
			case R.id.btnUnlock:
				setSound(R.raw.unlock,true);
				break;
			case R.id.btn2X:
				setSound(R.raw.circle_2x,true);
				break;
			case R.id.btnBrokenCar:
				setSound(R.raw.alarm_car_broke,true);
				break;
			case R.id.btnSound:
				setSound(R.raw.horn,true);
				break;
			}
			llSimulater.setBackgroundResource(R.drawable.ic_red_simulater);
			if(tbVibrator.isChecked())
				vibrateKey(true);
			if(tbShake.isChecked())
			{
				// The first step runs at once; each run then schedules the next one.
				shakeHandler.post(simulaterPositionRunnable);
			}
			else if(tbLight.isChecked())
			{
				// ledOn runs only when the flag is false, and flipping the flag lets the release
				// know the flash must go off.
				if(!torch)
					ledOn();
				torch = !torch ;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			rlMain.clearAnimation();
			llSimulater.setBackgroundResource(R.drawable.ic_green_simulater);
			stopSound();
			vibrateKey(false);
			if(torch)
			{
				ledOff();
				torch = !torch;
			}
			// Removing the pending runnable ends the shake loop before resetSimulater sets the
			// margins.
			shakeHandler.removeCallbacks(simulaterPositionRunnable);
			resetSimulater();
			// Example: reads 0..11 are saved as 1..12; a read of 12 shows the ad and becomes -1,
			// then 0, so the ad appears on every 13th release or cancel.
			int count = prefs.getIntegerPrefs("sound_count", 0);
			if(count >= 12)
			{
				showAndLoadInterstail();
				count = -1 ;
			}
			count += 1;
			prefs.saveIntegerPrefs("sound_count", count);
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// receives it.
		return false;
	}

	public void vibrateKey(boolean vibrate)
	{
		// No initial delay, 15000 ms on, 0 ms off; repeat index 0 restarts the pattern until
		// cancel() is called.
		long[] pattern = { 0, 15000, 0 };

		if(vibrate)
			vibrater.vibrate(pattern,0);
		else
			vibrater.cancel(); //this will cancel the vibration
	}

	/**
	 * Alternates margins: from CENTER or LEFT it sets a left margin of 20 and goes to RIGHT; from
	 * RIGHT it sets a right margin of 20 and goes to LEFT. Example: the first run gives a left
	 * margin of 20, and 80 ms later a right margin of 20.
	 */
	Runnable simulaterPositionRunnable = new Runnable(){

		@Override
		public void run() {
			if(simulaterPosition == SimulaterPosition.RIGHT)
			{
				// The cast requires rlMain's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
				params.setMargins(0, 0, 20, 0);
				rlMain.setLayoutParams(params);
				simulaterPosition = SimulaterPosition.LEFT;
			}
			else
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
				params.setMargins(20, 0, 0, 0);
				rlMain.setLayoutParams(params);
				simulaterPosition = SimulaterPosition.RIGHT;
			}
			shakeHandler.postDelayed(this, SHAKE_INTERVAL);
		}
	};

	public void setSound(int id,boolean repeat)
	{
		// The previous player is stopped and released first, so this field holds only the new one.
		stopSound();
		mediaPlayer = MediaPlayer.create(this, id);
		if(repeat)
			mediaPlayer.setLooping(repeat);
		// MediaPlayer does not report completion while looping, so for looped sounds only
		// stopSound releases the player.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				mediaPlayer = null;
			}
		});
		mediaPlayer.start();
	}

	public void stopSound()
	{
		// Only a player that is still playing is stopped, released and cleared.
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera stays open from surface creation until surfaceDestroyed releases it; ledOn
		// and ledOff use it in between and skip it once released.
		mCamera = Camera.open();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(torch)
			ledOff();
		// Any exception from stopping or releasing is ignored, so mCamera is set to null in every
		// case.
		try {
			mCamera.stopPreview();
			mCamera.release();
		} catch (Exception e) {
		}
		mCamera = null;
	}

	public void ledOn()
	{
		// After 40 ms, binds the camera to the preview surface, sets torch flash mode and starts
		// the preview; a failed binding is printed and the steps continue.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mCamera == null)
					return;
				try {
					mCamera.setPreviewDisplay(mHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Camera.Parameters params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				mCamera.startPreview();
			}
		}, 40);
	}

	public void ledOff()
	{
		final Handler handler = new Handler();
		// The flash is switched off and the preview stopped 20 ms later, unless the camera is released by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mCamera == null)
					return;
				Camera.Parameters params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
				mCamera.stopPreview();
			}
		}, 20);

	}

	/**
	 * Sets a left margin of 20 and CENTER, so the next shake starts with the same step as the
	 * first one.
	 */
	public void resetSimulater()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
		params.setMargins(20, 0, 0, 0);
		rlMain.setLayoutParams(params);
		simulaterPosition = SimulaterPosition.CENTER;
	}
	

	  /**
	   * Loads the banner; ToastAdListener shows it on success and hides it on failure.
	   */
	  public void loadAdd()
	  {
		  	AdView mAdView = (AdView) findViewById(R.id.adView);
		    mAdView.setAdListener(new ToastAdListener(this, mAdView));
		    
		    AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("41BBA81289CFA28B3AD4F51C855AC9CC")
					.build();
		    
		    mAdView.loadAd(adRequest);
		 } 
	 
	   /**
		 * inital the intertial
		 */
		public void InitializeIntertial() {
			mInterstitial = new InterstitialAd(MainActivity.this);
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

		/**
		 * Requests a new interstitial on the object created by InitializeIntertial.
		 */
		public void loadInterstitial() {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("41BBA81289CFA28B3AD4F51C855AC9CC")
					.build();
		    
		    mInterstitial.loadAd(adRequest);
		}

		/**
		 * Shows the ad only if it has finished loading, and always requests the next one
		 * afterwards.
		 */
		public void showAndLoadInterstail() {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}
			loadInterstitial();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();

			destroy = true;
		}
}
