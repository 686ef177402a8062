/*
 * Application subclass that lives as long as the process. onCreate starts ACRA crash reporting
 * first and then Scoreloop with a key string; onTerminate shuts Scoreloop down. It also holds a
 * counter that persists across activity changes and starts again at 0 when the process restarts.
 */
package com.elmeren.mc;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crashes are reported with a toast showing R.string.crash_toast_text, and only the listed fields
 * are sent, including shared preferences and custom data.
 */
@ReportsCrashes(
	    formKey = "YOUR_ACRA_FORM_KEY",
	    mode = ReportingInteractionMode.TOAST,
	    resToastText = R.string.crash_toast_text,
	    customReportContent = { ReportField.APP_VERSION_NAME, 	
	    						ReportField.STACK_TRACE,
	                          	ReportField.ANDROID_VERSION,
	                          	ReportField.SHARED_PREFERENCES,
	                          	ReportField.PHONE_MODEL,
	                          	ReportField.CUSTOM_DATA}
		)
public class global extends Application {

	/** Counted by GameActivity.reset: from 2 on, each reset loads the interstitial. */
	private int displayCount = 0;

	@Override
	public void onCreate() {
	    super.onCreate();
	    // The following line triggers the initialization of ACRA
	    ACRA.init(this);
	    
        ScoreloopManagerSingleton.init(this,"YOUR_SCORELOOP_GAME_SECRET");

	}
	
	@Override
	public void onTerminate()
	{
        super.onTerminate();
        ScoreloopManagerSingleton.destroy();
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public void incrementDisplayCount() {
		displayCount++;
	}
}
