/*
 * Runs one game: a GameView board plus two text rows that list the grid's remaining solution
 * entries, alternating between them. reset() clears the rows and runs gameView.newGame() on a
 * worker thread, then a main-thread Handler may restore the saved grid, refill the rows, restart
 * the clock and set gameView.isLoaded. When the solution list becomes empty, the layout fades out
 * and the player moves to HiScores (mode 0) or, after a score submission, to DisplayScoreActivity
 * (mode 1). onPause writes the grid to a comma-separated cache file that restoreState reads back
 * field by field in the same order, and a per-mode running preference decides whether a load
 * restores it. Banner and interstitial ads and a timed analytics event sit around this flow.
 */
package com.elmeren.mc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.MobileCore;
import com.elmeren.lib.Network;
import com.elmeren.mc.GameView;
import com.elmeren.mc.Grid;
import com.elmeren.mc.McConstants;
import com.elmeren.mc.Options;
import com.elmeren.mc.R;
import com.elmeren.mc.global;
import com.elmeren.mc.tools.Prefs;
import com.elmeren.mc.tools.Save;
import com.mopub.mobileads.MCMoPubPlugin;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GameActivity extends Activity implements
		McConstants, MoPubInterstitial.InterstitialAdListener, View.OnClickListener {
	static final String TAG = "GameActivity";
	GameView gameView;
	HorizontalScrollView horizontalScrollView;
	TextView textHaut;
	TextView textBas;
	LinearLayout mainLayout;
	/**
	 * Worker started by each reset(); its run() reads its own interrupt flag before building a new
	 * grid.
	 */
	public Thread threadReload;
	Handler handlerRecharge;
	private ProgressBar progress;
	private MoPubView mAdView;
	private MoPubInterstitial mMoPubInterstitial;
	/**
	 * Whole seconds the finished game took, set in checkifSolutionBarIsEmpty and used for the
	 * mode-1 score.
	 */
	long time;
	// - Annonce Mopub -
	private boolean isAlreadyShow = false;
	private boolean isFullScreenShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		gameView = (GameView) findViewById(R.id.myGameView);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
		textHaut = (TextView) findViewById(R.id.textHaut);
		textBas = (TextView) findViewById(R.id.textBas);

		// The plugin is initialised before initMopub builds the interstitial that relies on it.
		MCMoPubPlugin.init(getApplicationContext(),
				"YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.INTERSTITIAL);

		// Ajout de notre Mopub
		initMopub();
		// initMopub creates mMoPubInterstitial, so the listener can only be attached after it; any
		// earlier call would dereference null.
		mMoPubInterstitial.setInterstitialAdListener(this);
		// - Lancement de la pub -
		// - we preload the ad (we really hope it is loaded) -
		mMoPubInterstitial.load();
		// - on load aussi la baner -
		mAdView.loadAd();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "++ onPause ++");
		//if grid isn't gameover we save
		if (!gameView.isGameOver) {
			// The time of this stretch joins the running total that saveState writes, and the
			// clock restarts.
			gameView.myGrid.refreshElapsedTimeValue();
			gameView.myGrid.startTime = System.currentTimeMillis();
			this.saveState();
		}
	}

	protected void onStart() {
		super.onStart();
		// The timed "GamePlay" event opened here is closed in onStop, so it spans the time the
		// activity is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("GamePlay", true);
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("GamePlay");
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		mMoPubInterstitial.destroy();
		mAdView.destroy();
		super.onDestroy();
	}

	void initMopub() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		float density = getResources().getDisplayMetrics().density;
		// Sizes in dp, so device class does not depend on pixel density: 1536x2048 px at density 2
		// gives 768x1024 dp and picks the tablet portrait unit.
		int largeurEcran = (int) (metrics.widthPixels / density);
		int hauteurEcran = (int) (metrics.heightPixels / density);
		// - je recupere guelle orientation on est -
		int orientation = getResources().getConfiguration().orientation;

		Log.d(TAG, "largeurEcran:" + largeurEcran + "(" + metrics.widthPixels
				+ "px)" + " hauteurEcran:" + hauteurEcran + " density:"
				+ density);
		
		// Tablette portrait
		if (largeurEcran >= 768 && hauteurEcran >= 1024) {
			Log.d(TAG, "MopubTabletInterstitial_Portrait_768x1024_Key");
			mMoPubInterstitial = new MoPubInterstitial(this,
					"YOUR_MOPUB_INTERSTITIAL_TABLET_PORTRAIT_ID");
		} else if (largeurEcran >= 1024 && hauteurEcran >= 768) {
			// Tablette paysage
			Log.d(TAG, "MopubTabletInterstitial_Landscape_1024x768_Key");
			mMoPubInterstitial = new MoPubInterstitial(this,
					"YOUR_MOPUB_INTERSTITIAL_TABLET_LANDSCAPE_ID");
		} else {
			// Tout le reste
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				Log.d(TAG, "MopubInterstitial_Portrait_320x480_Key");
				mMoPubInterstitial = new MoPubInterstitial(this,
						"YOUR_MOPUB_INTERSTITIAL_PORTRAIT_ID");
			} else {
				Log.d(TAG, "MopubInterstitial_Landscape_480x320_Key");
				mMoPubInterstitial = new MoPubInterstitial(this,
						"YOUR_MOPUB_INTERSTITIAL_LANDSCAPE_ID");
			}
		}

		mAdView = null;
		// Banner height is set in pixels from dp: a 360 dp wide phone at density 3 takes the 50 dp
		// branch, giving 150 px. Widths of 728 dp or more take the 90 dp branch.
		mAdView = (MoPubView) findViewById(R.id.adview);
		// - tablette -
		if (largeurEcran >= 728) {
			mAdView.getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
							getResources().getDisplayMetrics());
			mAdView.setAdUnitId("YOUR_MOPUB_BANNER_90DP_ID");
		} else {
			// - Tout le reste -
			mAdView.getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
							getResources().getDisplayMetrics());
			mAdView.setAdUnitId("YOUR_MOPUB_BANNER_50DP_ID");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width and height swap on rotation, so the interstitial and banner choices are
		// recomputed: the old interstitial is destroyed, the new one reports to this activity,
		// and the banner is reloaded with its new unit.
		mMoPubInterstitial.destroy();
		initMopub();
		mMoPubInterstitial.setInterstitialAdListener(this);
		mAdView.loadAd();
	}

	public void reset() {
		// - gestion des affichages de full -
		global gv = (global) getApplicationContext();
		int displayCount = gv.getDisplayCount();
		Log.e(TAG, "-- displayCount:" + displayCount);
		// Only counted games trigger an ad: counts 0 and 1 are incremented, and from 2 on every
		// reset loads the interstitial. The counter is never lowered here.
		if (displayCount>=2) {
			//on a assez joué on veut afficher un full
			Log.e(TAG, "-- displayCount on va load");
			mMoPubInterstitial.load();
		} else {
			Log.e(TAG, "-- displayCount on va just incrementer");
			gv.incrementDisplayCount();
		}


		// - set up de la couleur de fond -
		switch (Prefs.returnBackground(getApplicationContext())) {
		case BACKGROUND_A:
			mainLayout.setBackgroundResource(R.drawable.fond_papier);
			break;
		case BACKGROUND_B:
			mainLayout.setBackgroundResource(R.drawable.tableau1);
			break;
		case BACKGROUND_C:
			mainLayout.setBackgroundColor(Color.WHITE);
			break;
		}

		// isLoaded false blocks the New menu until handleMessage ends, and isGameOver true keeps
		// onPause from saving the grid while it is being rebuilt.
		gameView.isLoaded = false;
		gameView.isGameOver = true;
		refreshSolutionBar(true);
		gameView.invalidate();
		// - la grille se recharge innocemment -
		handlerRecharge = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// - Set up de la texture des chiffres -
				textHaut.setText("eeeeee e e e e e");
				textBas.setText("fdsd fsdf sdf sd");
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/vera.ttf");
				int marge=Prefs.returnSolutionFontSize(GameActivity.this);
				int tailleTextDepart = 9;
				TextView test_tv = new TextView(GameActivity.this);
				test_tv.setTypeface(tf);
				Rect bounds = new Rect();
				int hauteurText=tailleTextDepart;
				String ss = "SOPT"; // On va chercher la hauteur d'une serie de caractere
				int hauteurMesure = 0;
				do {
					hauteurText++;
					test_tv.setTextSize(hauteurText);
					test_tv.getPaint().getTextBounds(ss,0,ss.length(),bounds);
					hauteurMesure=(bounds.bottom - bounds.top);
				} while (hauteurMesure < textHaut.getHeight() - inDip(marge));
				
				int i = hauteurText-1;
				textHaut.setTypeface(tf);
				textHaut.setTextSize(i);
				textBas.setTypeface(tf);
				textBas.setTextSize(i);

				// Message 1 means the mode was reported running, so the saved grid is loaded over
				// the one just generated. Message 0 keeps the new grid.
				switch (msg.what) {
				case 1:
					// - on recharge la grille precedente -
					restoreState();
					break;

				default:
					break;
				}
				refreshSolutionBar(false);
				// The clock restarts from now. A restored grid keeps its saved elapsedTime
				// alongside this new start.
				gameView.myGrid.startTime = System.currentTimeMillis();
				gameView.invalidate();
				// - Cette ligne est ce qui donne le feu verre car on charge une nouvelle grille -
				gameView.isLoaded = true;
				// - le Thread a charge sa grille sans encombre -
				setThisModeRunning(true);
			}
		};
		// - Et le Thread s'active -
		threadReload = new Thread(new Runnable() {
			// newGame runs off the main thread, and the result is handed back only through the
			// message sent to handlerRecharge.
			public void run() {
				if (!threadReload.isInterrupted()) {
					gameView.newGame();
				}
				Message msg;
				if (gameView.isThisModeRunning()) {
					msg = handlerRecharge.obtainMessage(1, "");
				} else {
					msg = handlerRecharge.obtainMessage(0, "");
				}
				handlerRecharge.sendMessage(msg);
			}
		});
		threadReload.start();
	}

	public void refreshSolutionBar(boolean doClear) {
		boolean first = true;
		String strHaut = "";
		String strBas = "";

		if (!doClear) {
			//proced a the init and loading
			for (int p = 0; p < gameView.myGrid.solution.size(); p++) {
				if (first) {
					strHaut = strHaut + gameView.myGrid.solution.get(p) + " ";
					first = false;
				} else {
					strBas = strBas + gameView.myGrid.solution.get(p) + " ";
					first = true;
				}
			}

			textHaut.setText(strHaut);
			textBas.setText(strBas);

			// - A chaque update de la textview on check de la chaine ne serait a vide -
			checkifSolutionBarIsEmpty();
		} else {
			strHaut = "";
			strBas = "";
			
			textHaut.setText(strHaut);
			textBas.setText(strBas);
			
			Log.d(TAG,"+ Clear Horizontal soluce bar +");
		}
	}
	
	/**
	 * Check chaque passage dess que la grille est vide
	 * ne serait ce que d'un simple emplacement
	 */
	public void checkifSolutionBarIsEmpty() {
		// End of game: elapsedTime 83500 ms gives time = 83. Clearing the running flag stops the
		// next reset from restoring this finished grid.
		if(gameView.myGrid.solution.size()==0) {
			gameView.isGameOver=true;
			gameView.myGrid.refreshElapsedTimeValue();
			time=(int)(gameView.myGrid.elapsedTime/1000);
			setThisModeRunning(false);
			gameView.isGameOver=true;
			//Ce qu'il y a a faire a la fin du game
			startFadeToBlack();
		}
	}

	void changeCouleurTrait() {
		// Alpha is fixed at 100, and each colour channel is drawn independently from
		// couleurAuHasard.
		gameView.paintTrait.setARGB(100, couleurAuHasard(), couleurAuHasard(),
				couleurAuHasard());
	}

	public int couleurAuHasard() {
		// Math.random() lies in [0, 1), so the product truncates to 0 through 255, inclusive.
		return (int) (Math.random() * 256);
	}

	// - Recoit une valeur en pixel et la transforme en valeur utilisable par
	// un dpi geree par la ecran -
	public int inDip(int value) {
		// Multiplies a dp value by the screen density and truncates: 10 at density 2 gives 20
		// pixels.
		int dip = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				value,
				getResources().getDisplayMetrics());
		return dip;
	}

	public void startFadeToBlack() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				try {
					// Mode 0 scores the elapsed seconds and stores them as the last hi score
					// before opening HiScores. Mode 1 submits and passes calculerLeScore as text.
					// Either way this activity finishes, and for any other mode it only finishes.
					if (Prefs.returnGameMode(getApplicationContext()) == MODE_CLASSIC) {
						int scoreClassic=(int)(gameView.myGrid.elapsedTime/1000);
						Prefs.saveLastHiScore(getApplicationContext(),scoreClassic);
						// - Uniquement si le mode est classique -
						//et la on droit de se lancer vers le hiscore
						Intent i = new Intent(
								getApplicationContext(),
								HiScores.class);
						startActivity(i);
					} else if (Prefs.returnGameMode(getApplicationContext()) == MODE_TOURNAMENT) {
						//juste on envoi le submit
						submitTheScore();
						//et la on droit de se lancer vers le score
						Intent intent = new Intent(
								GameActivity.this,
								DisplayScoreActivity.class);
						// The same calculerLeScore inputs as in submitTheScore, so the displayed
						// score matches the submitted one.
						String score=(gameView.myGrid.calculerLeScore(gameView.nombreCasesSolution, time))+"";
						Log.e(TAG,"scoretosend:"+score);
						intent.putExtra("kScore", score);
						startActivity(intent);
					}
					finish();
				} catch (NullPointerException e) {
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		mainLayout.startAnimation(animation);
	}

	private void submitTheScore() {
		// lancement du calcul du score (theoriquetico-theorique)
		Network reseau = new Network();
		// Nothing is sent when offline. The submission is asynchronous, and its observer only logs
		// the outcome, so the navigation to the score screen never waits for it.
		if(reseau.isOnline(getApplicationContext())) {
			// - init de mon score
			Score myComplexScore = new Score (Double.valueOf(gameView.myGrid.calculerLeScore(gameView.nombreCasesSolution, time)), null);
			// The tournament mode preference is attached to the score so it is ranked under that
			// mode.
			myComplexScore.setMode(Prefs.returnTournamentMode(this));
			RequestControllerObserver observer = new RequestControllerObserver() {
				@Override
				public void requestControllerDidFail(RequestController requestController, Exception error) {
					// If the request fails, something has gone wrong during the transmission.
					Log.e(TAG, "Score send FAIL");
				}

				@Override
				public void requestControllerDidReceiveResponse(RequestController requestController) {
					// If the request is successful, things have went right.
					Log.d(TAG, "Score send OK");
				}
			};
			ScoreController myScoreController = new ScoreController (observer);
			myScoreController.submitScore(myComplexScore);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to Home. onPause still runs afterwards and saves an unfinished grid.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(GameActivity.this, Home.class);
	        startActivity(i);
	        finish();
		} 
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_new:
			// Ignored while a reload is in progress, because isLoaded stays false from reset()
			// until handleMessage ends, so this menu never starts two reloads at once.
			if (gameView.isLoaded) {
				Log.w(TAG,"Menu is pressed and the game is loaded, just start new game");
				setThisModeRunning(false);
				reset();
				//pour remettre la bonne forme a la grille
				gameView.loadCanvas();
			}
			break;

		case R.id.menu_option:
			Intent i = new Intent(this, Options.class);
			startActivity(i);
			break;

		default:

		}

		return true;
	}

	public void onClick(View v) {
		Log.d(TAG, "onClick");
		Intent u;
		switch (v.getId()) {
		case R.id.buttonNew:
			// Here newGame runs directly on the main thread, without the reload handler, the
			// solution rows or the isLoaded gate used by reset().
			gameView.newGame();
			break; 
		case R.id.buttonScore:
			u = new Intent(this, HiScores.class);
			startActivity(u);
			break;
		}
	}

	public void saveState() {
		// Save de l'image du canvas
		Save.saveLastCanvas(getApplicationContext(), gameView.mBitmap);
		try {

			// One line is written: width, height, width*height cells (outer loop over width),
			// elapsedTime, a count N, then N groups of solution, xD, yD, xF, yF, each followed by
			// a comma. For example, a 2x2 grid with one entry gives
			// "2,2,a,b,c,d,5000,1,WORD,0,0,1,1,".
			FileOutputStream fos = new FileOutputStream(getApplicationContext().getCacheDir()+ getSaveName());
			OutputStreamWriter osw = new OutputStreamWriter(fos);

			// Save de la taille de la grille
			osw.write(gameView.myGrid.nombreCasesLargeur + ",");
			osw.write(gameView.myGrid.nombreCasesHauteur + ",");
			// Save des cases-
			for (int i = 0; i < gameView.myGrid.nombreCasesLargeur; i++) {
				for (int j = 0; j < gameView.myGrid.nombreCasesHauteur; j++) {
					osw.write(gameView.myGrid.grille[i][j] + ",");
				}
			}
			// Save for myGrid.time
			osw.write(gameView.myGrid.elapsedTime + ",");
			// Save tab solution[] size dynamic

			osw.write(gameView.myGrid.solution.size() + ",");
			for (int s = 0; s < gameView.myGrid.solution.size(); s++) {
				osw.write(gameView.myGrid.solution.get(s) + ",");
				osw.write(gameView.myGrid.xD.get(s) + ",");
				osw.write(gameView.myGrid.yD.get(s) + ",");
				osw.write(gameView.myGrid.xF.get(s) + ",");
				osw.write(gameView.myGrid.yF.get(s) + ",");
			}

			osw.write("\n");
			osw.close();
			fos.close();

			// A full write marks the mode running so the next reset restores this file. An
			// IOException clears the flag so a partial file is never read.
			setThisModeRunning(true);

		} catch (IOException e) {
			setThisModeRunning(false);
			e.printStackTrace();
		}
	}

	public void restoreState() {
		Log.d(TAG,"+ restoreState on va reprendre la partie +");
		try {

			// A picture still being written is tried again, three times at most; without one the
			// blank picture that loadCanvas made stays, and only the strokes of found words are lost.
			Bitmap dernierCanvas;
			int essais = 0;
			do {
				dernierCanvas = Save.loadLastCanvas(getApplicationContext());
			} while (dernierCanvas == null && ++essais < 3);
			if (dernierCanvas != null) {
				gameView.mBitmap = dernierCanvas;
				gameView.mCanvas = new Canvas(gameView.mBitmap);
			}

			FileInputStream fis = new FileInputStream(getApplicationContext().getCacheDir() + getSaveName());
			BufferedReader br = new BufferedReader(new InputStreamReader(fis), 8192);
			String line = "", cache = "";
			// Lines are joined without a separator; saveState writes everything on one line.
			while ((line = br.readLine()) != null) {
				cache = cache + line;
			}
			// On decoupe la ligne a chaque ","
			String tab[] = cache.split(",");
			int e = 0;

			// - restore de la taille de la grille-
			gameView.nombreCasesLargeur = Integer.parseInt(tab[e]);
			e++;
			gameView.nombreCasesHauteur = Integer.parseInt(tab[e]);
			e++;

			// - Creation d'une nouvelle grille qui va contenir notre start -
			gameView.myGrid = null;
			// A fresh Grid of the restored size receives the saved cells; the solution and
			// coordinate values are then appended to its lists.
			gameView.myGrid = new Grid(this.getApplicationContext(), gameView.nombreCasesLargeur, gameView.nombreCasesHauteur, false);

			// - restore des cases de grille-
			for (int i = 0; i < gameView.myGrid.nombreCasesLargeur; i++) {
				for (int j = 0; j < gameView.myGrid.nombreCasesHauteur; j++) {
					gameView.myGrid.grille[i][j] = tab[e];
					e++;
				}
			}

			// - restore du temps ecoule -
			gameView.myGrid.elapsedTime = Integer.parseInt(tab[e]);

			Log.i(TAG, "on restore elapsedTime:" + gameView.myGrid.elapsedTime/1000);

			e++;
			// - restore du tab solution qui a une taille dynamique - restore de
			// la taille du tableau-
			int nombreSoluceSauvegarde = Integer.parseInt(tab[e]);
			e++;

			// Five tokens per entry: the solution text, then its start (xD, yD) and end (xF, yF)
			// coordinates, kept index-aligned across the five lists.
			for (int s = 0; s < nombreSoluceSauvegarde; s++) {
				gameView.myGrid.solution.add(tab[e]);
				e++;
				gameView.myGrid.xD.add(Integer.parseInt(tab[e]));
				e++;
				gameView.myGrid.yD.add(Integer.parseInt(tab[e]));
				e++;
				gameView.myGrid.xF.add(Integer.parseInt(tab[e]));
				e++;
				gameView.myGrid.yF.add(Integer.parseInt(tab[e]));
				e++;
			}

			// On peut closer la lecture

			br.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	public String getSaveName() {
		String saveName = null;
		// Modes 0 and 1 use separate files, so a classic and a tournament game can each be saved
		// at the same time.
		switch (Prefs.returnGameMode(getApplicationContext())) {
		case MODE_CLASSIC:
			saveName = "ClassicSaveValues";
			break;
		case MODE_TOURNAMENT:
			saveName = "TournoiSaveValues";
			break;
		}
		return saveName;
	}
	
	public void setThisModeRunning(boolean isRunning) {
		// Each mode has its own running flag; both saveState and the end of a game write the flag
		// for the mode currently selected.
		switch (Prefs.returnGameMode(getApplicationContext())) {
		case MODE_CLASSIC:
			Prefs.saveIsClassicRunning(getApplicationContext(),isRunning);
			break;
		case MODE_TOURNAMENT:
			Prefs.saveIsTournoiRunning(getApplicationContext(),isRunning);
			break;
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d(TAG,"***** Interstitial loaded successfully and display it ***");
		// Shown as soon as it is ready, but at most once per activity instance, because
		// onInterstitialShown sets isAlreadyShow.
		if (interstitial.isReady() && !isAlreadyShow) {
			interstitial.show();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		Log.d(TAG,"Interstitial failed to load with error: " + errorCode.toString());
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d(TAG,"Interstitial shown.");
		isAlreadyShow = true;
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d(TAG,"Interstitial dismissed.");
	}

}
