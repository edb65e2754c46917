package com.belvarix.alarmcarkey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SocailUtils {

	private static final String STORE = "https://play.google.com/store/apps/";

	/**
	 * Opens the store's listing of the publisher's other apps.
	 */
	public static void moreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(STORE + "developer?id=" + activity.getString(R.string.publisher_name))));
	}

	/**
	 * Offers a line with this app's store link to the apps that take plain text.
	 */
	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " "
				+ STORE + "details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
