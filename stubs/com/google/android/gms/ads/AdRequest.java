// Stand-in for Google Mobile Ads' AdRequest, which no reachable registry serves: called members only.
package com.google.android.gms.ads;

public class AdRequest {

	/** The error code a load reports here: there is no ad network to reach. */
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
