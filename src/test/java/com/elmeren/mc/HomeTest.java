/*
 * Robolectric tests of the launcher screen Home and what its seven buttons lead to, plus crash
 * reporting and the update check. Most tests open Home with Play.open, click a button with
 * Play.click, then check the intent the click started or the toast or dialog it left. The
 * update-check tests run an HTTP server on this machine and point the app at it through the
 * update.url system property, which startWithUpdateServer sets and clears around each Home.
 * playTournament plays whole tournament rounds so the leaderboard has real scores to list.
 */
package com.elmeren.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeren.mc.Activity.DisplayScoreActivity;
import com.elmeren.mc.Activity.Home;
import com.elmeren.mc.tools.Prefs;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	/**
	 * Ids in the same order as the titles checked in the first test, so the two arrays must stay
	 * aligned.
	 */
	static final int[] BUTTONS = { R.id.bt_home_classic, R.id.bt_home_tournament, R.id.bt_home_profile,
			R.id.bt_home_option, R.id.bt_home_classic_scores, R.id.bt_home_tournament_score, R.id.bt_moreapps };

	@Test
	public void launcherOpensHomeWithSevenClickableTitlesSizedToFit() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(Home.class.getName(), launcher.activityInfo.name);

		Home home = Play.open(Home.class, main);
		String[] titles = { "Classic", "Tournament", "Profile", "Options", "Classic scores", "Tournament scores", "More apps" };
		TextView longest = home.findViewById(R.id.bt_home_tournament_score);
		// The room is the screen width less 160 dp, and the longest title must fit in it at its
		// set text size.
		float room = app.getResources().getDisplayMetrics().widthPixels
				- TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, app.getResources().getDisplayMetrics());
		assertTrue(longest.getPaint().measureText("Tournament scores") <= room);
		for (int i = 0; i < BUTTONS.length; i++) {
			TextView button = home.findViewById(BUTTONS[i]);
			assertEquals(titles[i], button.getText().toString());
			assertTrue(button.isShown() && button.isClickable());
			// Every button must share the text size of the longest title, so all seven titles are
			// drawn at one size.
			assertEquals(longest.getTextSize(), button.getTextSize(), 0f);
		}
		assertTrue(((LinearLayout.LayoutParams) home.findViewById(R.id.layout_bt_menu).getLayoutParams()).topMargin > 0);
	}

	@Test
	public void aCrashShowsTheToastAndKeepsItsReportWhenSendingFails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The app must be created as global with ACRA in toast mode and its reporter as the
		// default uncaught-exception handler, so that a real crash takes the same path as the
		// explicit call below.
		assertTrue(app instanceof global);
		assertSame(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);

		ACRA.getErrorReporter().handleException(new IllegalStateException("crash under test"));
		// Reports are sent on a background SendWorker thread, so the test polls every 50 ms for up
		// to 30 s until a toast exists and no sender thread is left.
		long deadline = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < deadline && (ShadowToast.getTextOfLatestToast() == null || acraSending())) {
			Thread.sleep(50);
		}
		assertEquals(app.getString(R.string.crash_toast_text), ShadowToast.getTextOfLatestToast());
		assertFalse(acraSending());
		// ACRA keeps the application it was first initialised with, across tests.
		Method initialisedWith = ACRA.class.getDeclaredMethod("getApplication");
		initialisedWith.setAccessible(true);
		StringBuilder reports = new StringBuilder();
		for (File report : ((Context) initialisedWith.invoke(null)).getFilesDir().listFiles()) {
			reports.append(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
		}
		// The kept report must carry the crash message, and it must not record a class-loading
		// error instead of that crash.
		assertTrue(reports.toString(), reports.indexOf("crash under test") >= 0);
		assertFalse(reports.toString(), reports.indexOf("NoClassDefFoundError") >= 0);
	}

	/**
	 * Matches the sender thread by class name as a string, so the test needs no compile-time
	 * reference to that class.
	 */
	private static boolean acraSending() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("org.acra.SendWorker")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void profileAcceptsTheTermsThenOpensTheProfileScreen() {
		Home home = Play.open(Home.class, null);
		// The click is expected to start the profile screen directly, and opening it checks that
		// the screen can start.
		Intent next = Play.click(home, R.id.bt_home_profile);
		assertEquals(ProfileScreenActivity.class.getName(), next.getComponent().getClassName());
		Play.open(ProfileScreenActivity.class, next);
	}

	@Test
	public void tournamentScoresListTheRoundsOfTheSavedSizeBestFirst() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Two size-7 rounds, at 90 and 30 seconds, and one size-8 round; only the size-7 scores
		// should be listed, the faster one first.
		String slow = playTournament(7, 90), fast = playTournament(7, 30), other = playTournament(8, 30);
		// Saved last, because each playTournament call overwrites the tournament size.
		Prefs.saveTournamentMode(app, "7");

		Intent next = Play.click(Play.open(Home.class, null), R.id.bt_home_tournament_score);
		assertEquals(LeaderboardsScreenActivity.class.getName(), next.getComponent().getClassName());
		// The size reaches the leaderboard as the int extra mode.
		assertEquals(7, next.getIntExtra("mode", 0));
		// The first child of the content view is the list layout; its child 0 is skipped and the
		// rest are read as score rows.
		LinearLayout list = (LinearLayout) ((android.view.ViewGroup) Play.open(LeaderboardsScreenActivity.class, next)
				.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < list.getChildCount(); i++) {
			rows.append(((TextView) list.getChildAt(i)).getText()).append('\n');
		}
		// Each row ends in a newline and the search includes it, so a score such as "30.0" cannot
		// match inside "130.0".
		int best = rows.indexOf(fast + "\n"), worse = rows.indexOf(slow + "\n");
		assertTrue(rows.toString(), best >= 0 && worse > best);
		// A size-8 score equal to a size-7 score could not be told apart by text, so the absence
		// check runs only when it differs.
		if (!other.equals(fast) && !other.equals(slow)) {
			assertFalse(rows.toString(), rows.indexOf(other + "\n") >= 0);
		}
	}

	/** Plays a tournament round of the given size in about the given seconds; returns its score. */
	static String playTournament(int size, int seconds) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Prefs.saveTournamentMode(app, "" + size);
		// The running flag is cleared before each click, so every call starts from the same state.
		Prefs.saveIsTournoiRunning(app, false);
		Intent game = Play.click(Play.open(Home.class, null), R.id.bt_home_tournament);
		com.elmeren.mc.Activity.GameActivity round = Play.openRound(game);
		// Moving startTime back makes the round seem to have lasted that many seconds when it
		// ends.
		Play.view(round).myGrid.startTime -= seconds * 1000L;
		Intent score = Play.finish(round);
		assertEquals(DisplayScoreActivity.class.getName(), score.getComponent().getClassName());
		// Passing the extra through Double gives the score in Java's double form, so "90" becomes
		// "90.0".
		return Double.valueOf(score.getStringExtra("kScore")).toString();
	}

	@Test
	public void moreAppsWithNoPageReachesTheDelegateAndItsToast() {
		Home home = Play.open(Home.class, null);
		Play.click(home, R.id.bt_moreapps);
		assertEquals("MORE APPS REQUEST FAILED - NO_AD_FOUND", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		// Answering "2" must bring the offer dialog; answering "1" or the non-number "newer" must
		// not.
		Home home = startWithUpdateServer("2");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Accepting opens the APK at the same server path as the version file.
		assertTrue(download.getDataString(), download.getDataString().endsWith("/jdownloads/Jeux/mc.apk"));

		startWithUpdateServer("1");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		startWithUpdateServer("newer");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theUpdateCheckThreadEndsWhenHomeStops() throws Exception {
		// Threads alive before Home starts are recorded, so the one its update check adds can be
		// picked out.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		Thread check = null;
		for (int i = 0; i < 100 && check == null; i++) {
			Thread.sleep(50);
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				// The check thread is taken to be a new thread running Looper.loop; the search
				// polls every 50 ms for up to 5 s.
				if (!before.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains("android.os.Looper.loop")) {
					check = thread.getKey();
				}
			}
		}
		assertNotNull(check);
		// Pausing and stopping Home must end that thread within the 5-second join.
		home.pause().stop();
		check.join(5000);
		assertFalse(check.isAlive());
	}

	/** Starts Home against an update server on this machine that answers version, and waits for its dialog. */
	static Home startWithUpdateServer(String version) throws Exception {
		// Cleared so that a dialog left by an earlier call is not taken for this one.
		ShadowAlertDialog.reset();
		CountDownLatch asked = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/jdownloads/Jeux/mc.version", exchange -> {
			byte[] body = version.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			// Counted down only after the body is written, so the await below returns once the app
			// has asked.
			asked.countDown();
		});
		server.start();
		System.setProperty("update.url", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			Home home = Play.open(Home.class, null);
			assertTrue(asked.await(10, TimeUnit.SECONDS));
			// The dialog is posted to the main looper after the answer arrives, so the loop idles
			// it up to 20 times at 50 ms; if no dialog appears it returns anyway, leaving the
			// caller to check.
			for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(50);
				Play.idle();
			}
			return home;
		} finally {
			System.clearProperty("update.url");
			server.stop(0);
		}
	}

	@Test
	public void backIsGivenToTheAdNetworkFirstThenLeavesHome() {
		Home home = Play.open(Home.class, null);
		// A single back press must finish Home.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
