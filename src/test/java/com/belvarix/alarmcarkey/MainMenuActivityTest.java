/*
 * Robolectric tests start the app from the launch intent the package manager gives for its
 * package, check the menu it shows, then click each button and inspect the intent that click
 * started. click takes the next started intent off the shadow's queue, so each test reads only
 * what its own click launched.
 */
package com.belvarix.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private Activity activity;

	/** Starts the app as the phone does: the launcher activity that the manifest names. */
	@Before
	public void launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belvarix.alarmcarkey");
		// Resolving the launcher from the manifest, rather than naming a class, lets the first
		// test check that MainMenuActivity is the one launched.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		activity = Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchShowsMenuAndHidesBannerUntilAnAdArrives() {
		assertTrue(activity instanceof MainMenuActivity);
		for (int id : new int[] {R.id.btnStart, R.id.btnMoreApps, R.id.btnShare})
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		AdView adView = activity.findViewById(R.id.adView);
		// This AdView's loads only ever fail, so the banner stays hidden until the listener is
		// told an ad arrived.
		assertEquals(View.GONE, adView.getVisibility());
		new ToastAdListener(activity, adView).onAdLoaded();
		assertEquals(View.VISIBLE, adView.getVisibility());
	}

	@Test
	public void startOpensSimulator() {
		assertEquals(MainActivity.class.getName(), click(R.id.btnStart).getComponent().getClassName());
	}

	@Test
	public void moreAppsViewsPublisherListing() {
		Intent intent = click(R.id.btnMoreApps);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The developer id comes from the publisher_name string resource.
		assertEquals("https://play.google.com/store/apps/developer?id=Belvarix", intent.getDataString());
	}

	@Test
	public void shareSendsStoreLinkThroughChooser() {
		Intent chooser = click(R.id.btnShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the link's end is checked; the share_text prefix before the space is not.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith(" https://play.google.com/store/apps/details?id=com.belvarix.alarmcarkey"));
	}
}
