// Stand-in for the Flurry analytics library: sessions and events are only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	static final String TAG = "FlurryAgent";

	/**
	 * The API key is ignored; Flurry itself starts an analytics session.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "event " + event + (timed ? " (timed)" : ""));
	}

	public static void endTimedEvent(String event) {
		Log.d(TAG, "end event " + event);
	}
}
