// Stand-in for the Chartboost ad network: it has no ads, so a More Apps request reports
// NO_AD_FOUND to the delegate, and the back key is never used.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) { }
	public static void onCreate(Activity activity) { }
	public static void onStart(Activity activity) { }
	public static void onResume(Activity activity) { }
	public static void onStop(Activity activity) { }
	public static void onDestroy(Activity activity) { }

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void cacheMoreApps(String location) { }

	public static void showMoreApps(String location) {
		if (delegate != null) {
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean onBackPressed() {
		return false;
	}
}
