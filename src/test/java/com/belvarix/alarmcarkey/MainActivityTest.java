/*
 * Robolectric tests press MainActivity's keys with touch events and check what a press starts and
 * what a release stops: the looping sound, vibration, margin shake, camera torch and the saved
 * press count that leads to an interstitial. Each activity is built after resetting
 * PrefsSingleton.appPrefs. Helpers send touches, advance the main looper's clock so delayed steps
 * run, read the panel's drawable and reach private fields by reflection.
 */
package com.belvarix.alarmcarkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowReleasableCamera.class)
public class MainActivityTest {

	/** Like a phone's camera, refuses use after release(). */
	@Implements(Camera.class)
	public static class ShadowReleasableCamera extends ShadowCamera {
		@Implementation
		protected Camera.Parameters getParameters() {
			// Throwing here makes any step that reads parameters from a released camera fail the
			// test that triggered it.
			if (isReleased())
				throw new RuntimeException("Camera is being used after Camera.release() was called");
			return super.getParameters();
		}
	}

	private MainActivity activity;

	@Before
	public void setUp() {
		// Gives every data source a 1000 ms duration and no preparation delay, so each raw sound
		// the activity sets can be prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
		PrefsSingleton.appPrefs = null;
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void touch(int id, int action) {
		long now = SystemClock.uptimeMillis();
		// Sends one event at (1, 1) straight to the key, so its touch listener sees the action
		// without a real gesture.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private void idle(int millis) {
		// Delayed tasks run only as this advances the main looper's clock; idle(0) runs just those
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private int panel() {
		// Names the drawable resource the panel's background came from: red while a key is held,
		// green after release.
		return shadowOf(activity.llSimulater.getBackground()).getCreatedFromResId();
	}

	private Object field(String name) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	/** Plays the phone's part: the preview surface is created or destroyed. */
	private void surface(boolean created) {
		SurfaceHolder holder = activity.preview.getHolder();
		// Calls every callback the activity added to the preview's holder, as the system does when
		// the surface appears or goes.
		for (SurfaceHolder.Callback callback : shadowOf(activity.preview).getFakeSurfaceHolder().getCallbacks())
			if (created)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
	}

	@Test
	public void eachKeyLoopsItsOwnSoundWhileHeld() {
		int[][] keys = {{R.id.btnLock, R.raw.lock}, {R.id.btnUnlock, R.raw.unlock}, {R.id.btn2X, R.raw.circle_2x},
				{R.id.btnBrokenCar, R.raw.alarm_car_broke}, {R.id.btnSound, R.raw.horn}};
		for (int[] key : keys) {
			touch(key[0], MotionEvent.ACTION_DOWN);
			assertEquals(DataSource.toDataSource(activity, Uri.parse("android.resource://"
					+ activity.getPackageName() + "/" + key[1])), shadowOf(activity.mediaPlayer).getDataSource());
			assertTrue(activity.mediaPlayer.isPlaying() && activity.mediaPlayer.isLooping());
			assertEquals(R.drawable.ic_red_simulater, panel());
		}
		// No release comes between the five presses, so each check sees the latest key's player;
		// one release then leaves no player and a green panel.
		touch(R.id.btnSound, MotionEvent.ACTION_UP);
		assertNull(activity.mediaPlayer);
		assertEquals(R.drawable.ic_green_simulater, panel());
	}

	@Test
	public void vibrateRepeatsPatternWhileHeldOnlyWhenChecked() {
		ShadowVibrator vibrator = shadowOf(activity.vibrater);
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		assertFalse(vibrator.isVibrating());
		touch(R.id.btnLock, MotionEvent.ACTION_UP);
		activity.tbVibrator.setChecked(true);
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		assertTrue(vibrator.isVibrating());
		// A 15000 ms pulse with zero gaps, repeated from index 0, keeps the motor running for as
		// long as the key is held.
		assertArrayEquals(new long[] {0, 15000, 0}, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		touch(R.id.btnLock, MotionEvent.ACTION_UP);
		assertFalse(vibrator.isVibrating());
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		// A cancelled touch ends the press like a release.
		touch(R.id.btnLock, MotionEvent.ACTION_CANCEL);
		assertFalse(vibrator.isVibrating());
		assertNull(activity.mediaPlayer);
	}

	@Test
	public void shakeSwapsMarginsWhileHeldAndWinsOverLight() throws Exception {
		activity.tbShake.setChecked(true);
		// Checking shake hides the light toggle, yet light is checked here to show that shake
		// still keeps the torch off.
		assertEquals(View.GONE, activity.tbLight.getVisibility());
		activity.tbLight.setChecked(true);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.rlMain.getLayoutParams();
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		// The first shake step runs at once with a left margin of 20; each SHAKE_INTERVAL then
		// swaps left and right margins.
		idle(0);
		assertEquals(20, params.leftMargin);
		idle(MainActivity.SHAKE_INTERVAL);
		assertEquals(0, params.leftMargin);
		assertEquals(20, params.rightMargin);
		idle(MainActivity.SHAKE_INTERVAL);
		assertEquals(20, params.leftMargin);
		assertEquals(0, params.rightMargin);
		idle(MainActivity.SHAKE_INTERVAL);
		touch(R.id.btnLock, MotionEvent.ACTION_UP);
		idle(MainActivity.SHAKE_INTERVAL * 3);
		assertEquals(20, params.leftMargin);
		assertEquals(0, params.rightMargin);
		assertFalse((Boolean) field("torch"));
		activity.tbShake.setChecked(false);
		assertEquals(View.VISIBLE, activity.tbLight.getVisibility());
	}

	@Test
	public void lightTurnsTorchOnWhileHeldAndCameraFollowsSurface() throws Exception {
		surface(true);
		Camera camera = (Camera) field("mCamera");
		activity.tbLight.setChecked(true);
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		// The torch comes on 40 ms after the press: at 39 ms the preview has not started.
		idle(39);
		assertFalse(shadowOf(camera).isPreviewing());
		idle(1);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		touch(R.id.btnLock, MotionEvent.ACTION_UP);
		idle(20);
		assertFalse(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		surface(false);
		// Destroying the surface releases the camera.
		assertTrue(shadowOf(camera).isReleased());
		surface(true);
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		idle(40);
		// Destroying the surface while the torch is on, then letting 20 ms run, fails through the
		// camera shadow if any pending step still reads the released camera.
		surface(false);
		idle(20);
	}

	@Test
	public void everyThirteenthReleaseTriesAnInterstitialAndRestartsCount() throws Exception {
		// Twelve full presses only raise the saved count.
		for (int i = 0; i < 12; i++) {
			touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
			touch(R.id.btnLock, MotionEvent.ACTION_UP);
		}
		PrefsSingleton.appPrefs = null;
		// Rebuilding after resetting PrefsSingleton shows the count was kept under sound_count.
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(12, activity.prefs.getIntegerPrefs("sound_count", 0));
		// A one-element array lets the inner listener class increase the count.
		int[] requests = {0};
		((InterstitialAd) field("mInterstitial")).setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// This interstitial reports every load as failed at once, so this counts load
				// requests.
				requests[0]++;
			}
		});
		touch(R.id.btnLock, MotionEvent.ACTION_DOWN);
		touch(R.id.btnLock, MotionEvent.ACTION_UP);
		assertEquals(1, requests[0]);
		// A default of -1 tells a stored 0 apart from a missing key.
		assertEquals(0, activity.prefs.getIntegerPrefs("sound_count", -1));
	}
}
