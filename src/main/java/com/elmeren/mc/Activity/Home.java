package com.elmeren.mc.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.elmeren.lib.Network;
import com.elmeren.lib.Update;
import com.elmeren.mc.McConstants;
import com.elmeren.mc.Options;
import com.elmeren.mc.R;
import com.elmeren.mc.tools.Prefs;
import com.elmeren.mc.tools.Tool;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Start screen: sends the player to classic or tournament games, Scoreloop profile and
 * leaderboards, options, local scores and Chartboost More Apps.
 */
public class Home extends Activity implements McConstants, View.OnClickListener {
	static final String TAG = "Home";
	/** Looper of the update check started by onStart; onStop quits it. */
	private volatile Looper updateLooper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Chartboost
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		Chartboost.startWithAppId(Home.this, appId, appSignature);
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(this);
		Chartboost.onStart(this);
		// Loads the More Apps page ahead of time so the More Apps button can show it right away.
		Chartboost.cacheMoreApps("Default");

		// Récupère la taille de l'écran
		int h = Tool.getScreenHeight(Home.this);

		LinearLayout ll = (LinearLayout)findViewById(R.id.layout_bt_menu);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is 4/15 of the screen height, worked out with integer division: on an 800
		// px screen, 800/15 = 53, times 4 = 212 px.
		layoutParams.setMargins(inDip(20), h/15*4, inDip(20), inDip(5));
		layoutParams.weight = 1.0f;
		ll.setLayoutParams(layoutParams);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/jellyka.ttf");

		//**********************
		//** Bouton Classic
		//**********************
		TextView bt_home_classic = (TextView) findViewById(R.id.bt_home_classic);
		bt_home_classic.setTypeface(tf);
		bt_home_classic.setOnClickListener(this);

		//**********************
		//** Bouton Tournoi
		//**********************
		TextView bt_home_tournament = (TextView) findViewById(R.id.bt_home_tournament);
		bt_home_tournament.setTypeface(tf);
		bt_home_tournament.setOnClickListener(this);

		//**********************
		//** Bouton Profil
		//**********************
		TextView bt_home_profile = (TextView) findViewById(R.id.bt_home_profile);
		bt_home_profile.setTypeface(tf);
		bt_home_profile.setOnClickListener(this);

		//**********************
		//** Bouton Option
		//**********************
		TextView bt_home_option = (TextView) findViewById(R.id.bt_home_option);
		bt_home_option.setTypeface(tf);
		bt_home_option.setOnClickListener(this);

		//**********************
		//** Bouton Classic Scores
		//**********************
		TextView bt_home_classic_scores = (TextView) findViewById(R.id.bt_home_classic_scores);
		bt_home_classic_scores.setTypeface(tf);
		bt_home_classic_scores.setOnClickListener(this);

		//**********************
		//** Bouton Tournoi Scores
		//**********************
		TextView bt_home_tournament_score = (TextView) findViewById(R.id.bt_home_tournament_score);
		bt_home_tournament_score.setTypeface(tf);
		bt_home_tournament_score.setOnClickListener(this);

		//**********************
		//** Bouton More Apps
		//**********************
		TextView bt_moreapps = (TextView) findViewById(R.id.bt_moreapps);
		bt_moreapps.setTypeface(tf);
		bt_moreapps.setOnClickListener(this);

		//**********************
		//** Si SDK inférieur à 4
		//**********************
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below SDK 4 the Scoreloop buttons for tournament, profile and tournament scores are
		// grayed out and turned off.
		if (sdkVersion < 4) {
			bt_home_tournament.setEnabled(false);
			bt_home_tournament.setTextColor(Color.GRAY);
			bt_home_profile.setEnabled(false);
			bt_home_profile.setTextColor(Color.GRAY);
			bt_home_tournament_score.setEnabled(false);
			bt_home_tournament_score.setTextColor(Color.GRAY);
		}
		
		//**********************
		//** Calcul la tailles des titres
		//**********************
		final int TEXTVIEW_WIDTH = Tool.getScreenWidth(this)-inDip(160);

		String text = getString(R.string.home_tournament_score);
		bt_home_tournament_score.setText(text);
		// The text size starts at 300 and drops one step at a time until the tournament scores
		// title fits the width. That title is used as the longest one, and the size found is given
		// to every button so they all match.
		int size = 300;
		bt_home_tournament_score.setTextSize(size);
		while (bt_home_tournament_score.getPaint().measureText(text) > TEXTVIEW_WIDTH) {
			size--;
			bt_home_tournament_score.setTextSize(size);
		}
		bt_home_classic.setTextSize(size);
		bt_home_tournament.setTextSize(size);
		bt_home_profile.setTextSize(size);
		bt_home_option.setTextSize(size);
		bt_home_classic_scores.setTextSize(size);
		bt_home_tournament_score.setTextSize(size);
		// The text is set again after all the size changes so the button shows the string
		// resource.
		bt_home_tournament_score.setText(R.string.home_tournament_score);
		bt_moreapps.setTextSize(size);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent(TAG, true);

		// Chartboost
		Chartboost.onStart(this);

		// The update check runs on a new thread that has its own Looper; Looper.loop() blocks, so
		// that thread goes on running after the check until onStop quits its Looper.
		if (new Network().isOnline(getApplicationContext())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					updateLooper = Looper.myLooper();
					new Update().startCheck(Home.this, "mc", "apk", "mc", "jdownloads/Jeux");
					Looper.loop();
				}
			}).start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent(TAG);
		FlurryAgent.onEndSession(this);

		Chartboost.onStop(this);
		if (updateLooper != null) {
			updateLooper.quit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Chartboost.onDestroy(this);
	}

	// Chartboost
	@Override
	public void onBackPressed() {
		// Chartboost gets the back key first so it can close an open More Apps page; the activity
		// only handles back when Chartboost does not use it.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	// Chartboost
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		/*
		* This is used to control when an interstitial should or should not be requested
		*/
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		/*
		* This is used to control when an interstitial should or should not be displayed
		*/
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		/*
		* This is called when an interstitial has been successfully loaded
		*/
		@Override
		public void didCacheInterstitial(String location) {
		}

		/*
		* This is called when an interstitial has failed to load
		*/
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		}

		/*
		* This is called when an interstitial has been dismissed
		*/
		@Override
		public void didDismissInterstitial(String location) {
		}

		/*
		* This is called when an interstitial has been closed
		*/
		@Override
		public void didCloseInterstitial(String location) {
		}

		/*
		* This is called when an interstitial has been clicked
		*/
		@Override
		public void didClickInterstitial(String location) {
		}

		/*
		* This is called when an interstitial has been displayed
		*/
		@Override
		public void didDisplayInterstitial(String location) {
		}

		/*
		* More Apps Delegates
		*/

		/*
		* This is used to control when the More Apps page should or should not be requested from the server
		*/
		@Override
		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		/*
		* This is used to control when the More Apps page should or should not be displayed
		*/
		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return true;
		}

		/*
		* This is called when More Apps has failed to load
		*/
		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Toast.makeText(getApplicationContext(), "MORE APPS REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
		}

		/*
		* This is called when More Apps has been successfully loaded
		*/
		@Override
		public void didCacheMoreApps(String location) {

		}

		/*
		* This is called when More Apps has been dismissed; it is cached again here
		*/

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
			// After the page is closed it is cached again so the next More Apps click has one
			// ready.
			Chartboost.cacheMoreApps("Default");
		}

		/*
		* This is called when More Apps has been closed
		*/

		@Override
		public void didCloseMoreApps(String location) {
			Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));

		}

		/*
		* This is called when a More Apps link has been clicked
		*/
		@Override
		public void didClickMoreApps(String location) {
		}

		/*
		* This is called when More Apps has been displayed
		*/
		@Override
		public void didDisplayMoreApps(String location) {
		}

		/*
		* This is called when a click could not be recorded by CB
		*/
		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
		}

		/*
		* Rewarded video Delegates
		*/

		/*
		* This is used to control when a rewarded video should or should not be displayed
		*/
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			return true;
		}

		/*
		* This is called when a rewarded video has been successfully loaded
		*/
		@Override
		public void didCacheRewardedVideo(String location) {

		}

		/*
		* This is called when a rewarded video has failed to load
		*/
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {

		}

		/*
		* This is called when a rewarded video has been dismissed
		*/

		public void didDismissRewardedVideo(String location) {

		}

		/*
		* This is called when a rewarded video has been closed
		*/

		public void didCloseRewardedVideo(String location) {

		}

		/*
		* This is called when a rewarded video has been clicked
		*/
		public void didClickRewardedVideo(String location) {

		}

		/*
		* This is called when a rewarded video has been viewed completely and the user is eligible for the reward
		*/
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {

		}

		/*
		* This is called when a rewarded video has been displayed
		*/
		public void didDisplayRewardedVideo(String location) {

		}

	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//*****************
		// Mode classic
		//*****************
		case R.id.bt_home_classic:
			if (Prefs.returnIsClassicRunning(Home.this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
				builder.setCancelable(true);
				builder.setTitle(getString(R.string.home_resume));
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Yes keeps the running flag set so the game screen resumes; No clears it
						// so a new game starts.
						Prefs.saveIsClassicRunning(Home.this, true);
						finish();
						startActivity(new Intent(Home.this, GameActivity.class));
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Prefs.saveIsClassicRunning(Home.this, false);
						finish();
						startActivity(new Intent(Home.this, GameActivity.class));
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				finish();
				startActivity(new Intent(Home.this, GameActivity.class));
			}
			// These run as soon as the dialog is shown, not after the choice, so the mode is
			// already classic and the last time is back to 0 when either button starts the game.
			Prefs.saveGameMode(Home.this, MODE_CLASSIC);
			// Sets the last time to 0 so HiScores does not ask for a name until the classic game
			// saves a new time.
			Prefs.saveLastHiScore(Home.this, 0);
			break;
			//*****************
			// Mode tournois
			//*****************
		case R.id.bt_home_tournament:
			if (Prefs.returnIsTournoiRunning(Home.this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
				builder.setCancelable(true);
				builder.setTitle(getString(R.string.home_resume));
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Prefs.saveIsTournoiRunning(Home.this, true);
						finish();
						startActivity(new Intent(Home.this, GameActivity.class));
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Prefs.saveIsTournoiRunning(Home.this, false);
						finish();
						startActivity(new Intent(Home.this, GameActivity.class));
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				finish();
				startActivity(new Intent(Home.this, GameActivity.class));
			}
			// The last time is left as it is here.
			Prefs.saveGameMode(Home.this, MODE_TOURNAMENT);
			break;
			//*****************
			// Mode profil
			//*****************
		case R.id.bt_home_profile:
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
				@Override
				public void withValue(Boolean value, Exception exception) {
					// The profile screen opens only when the terms of service have been accepted;
					// a null value or a refusal does nothing.
					if (value != null && value) {
						Log.d(TAG, "TOS value:" + value + " error:" + exception);
						startActivity(new Intent(Home.this, ProfileScreenActivity.class));
					}
				}
			});

			break;
			//*****************
			// Mode option
			//*****************
		case R.id.bt_home_option:
			startActivity(new Intent(Home.this, Options.class));
			break;
			//*****************
			// Mode scores classic
			//*****************
		case R.id.bt_home_classic_scores:
			finish();
			// Home is closed here; HiScores opens Home again when back is pressed.
			startActivity(new Intent(Home.this, HiScores.class));

			break;
			//*****************
			// Mode scores tournoi
			//*****************
		case R.id.bt_home_tournament_score:
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
				@Override
				public void withValue(Boolean value, Exception exception) {
					if (value != null && value) {
						Log.d(TAG, "TOS value:" + value + " error:" + exception);
						Intent i = new Intent(Home.this, LeaderboardsScreenActivity.class);
						// The leaderboard gets the saved tournament mode so it opens on that
						// mode's ranking.
						i.putExtra("mode", Prefs.returnTournamentMode(Home.this));
						startActivity(i);
					} else {
						Log.d(TAG, "TOS value:" + value + " error:" + exception);
					}

				}
			});

			break;
		case R.id.bt_moreapps:
			Log.d(TAG, "click more apps");
			Chartboost.showMoreApps("Default");
			break;
		}
	}

	@Override
	public void onResume(){
	    super.onResume();
	    Chartboost.onResume(this);
	}
	
	/** Calcul la taille en dip **/
	public int inDip(int x)
	{
		int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				x, getResources().getDisplayMetrics());
		return dip;
	}
}
