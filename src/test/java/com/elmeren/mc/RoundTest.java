/*
 * Robolectric tests that play whole rounds through Play: classic and tournament rounds from Home
 * to their end screens, leaving and resuming a round, the game menu's new and option items, and ad
 * and analytics calls. rows turns the game screen's two word labels into a sorted list to compare
 * with the grid's solution, back presses Back and returns the intent that followed, and logs
 * counts matching log lines. Time is faked by moving grid.startTime back before a round ends.
 */
package com.elmeren.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elmeren.mc.Activity.DisplayScoreActivity;
import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.Activity.HiScores;
import com.elmeren.mc.Activity.Home;
import com.elmeren.mc.tools.Prefs;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Joins both labels and splits on runs of spaces, then sorts, so the layout of words on the
	 * labels does not matter; "CAT  DOG" and "ANT" give [ANT, CAT, DOG].
	 */
	static List<String> rows(GameActivity game) {
		String text = ((TextView) game.findViewById(R.id.textHaut)).getText() + " "
				+ ((TextView) game.findViewById(R.id.textBas)).getText();
		List<String> words = new ArrayList<String>(Arrays.asList(text.trim().split(" +")));
		// Two empty labels split into a single "", which is dropped here.
		words.remove("");
		Collections.sort(words);
		return words;
	}

	static List<String> sorted(List<String> words) {
		List<String> copy = new ArrayList<String>(words);
		Collections.sort(copy);
		return copy;
	}

	/**
	 * Asserts that Back finishes the activity and returns the intent it started next, or null.
	 */
	static Intent back(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void classicRoundStrikesEachWordAndEndsInHiScoresWithItsTime() throws Exception {
		Prefs.saveClassicNombreCases(app, "8");
		Intent start = Play.click(Play.open(Home.class, null), R.id.bt_home_classic);
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		GameActivity game = Play.openRound(start);
		GameView view = Play.view(game);
		Grid grid = view.myGrid;
		assertEquals(8, grid.nombreCasesLargeur);
		// The cell size is the view width divided by the 8 columns, and the row count is how many
		// such cells fit in the height; a 480-pixel-wide view gives 60-pixel cells.
		assertEquals(view.getWidth() / 8, view.tailleCases);
		assertEquals(view.getHeight() / view.tailleCases, grid.nombreCasesHauteur);
		assertFalse(grid.solution.isEmpty());
		assertEquals(sorted(grid.solution), rows(game));
		TextView row = game.findViewById(R.id.textHaut);
		// A fresh TextView's default typeface must differ from the label's, showing that a custom
		// face is set.
		assertNotSame(new TextView(game).getTypeface(), row.getTypeface());

		String word = grid.solution.get(0);
		int x = grid.xD.get(0), y = grid.yD.get(0);
		Play.find(view, 0);
		assertFalse(grid.solution.contains(word));
		assertFalse(rows(game).contains(word));
		// Same formula as Play.touch: half the leftover margin, plus the cell offset, plus half a
		// cell, giving the centre of the word's first cell, which must be coloured once the word
		// is struck.
		int px = view.largeurRestant / 2 + x * view.tailleCases + view.tailleCases / 2;
		int py = view.hauteurRestant / 2 + y * view.tailleCases + view.tailleCases / 2;
		assertNotEquals(0, view.mBitmap.getPixel(px, py));

		// Adds 42 s to the round, so HiScores receives 42 and shows "42s".
		grid.startTime -= 42000;
		Intent end = Play.finish(game);
		assertEquals(HiScores.class.getName(), end.getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertEquals(42, Prefs.returnLastHiScore(app));
		assertEquals("42s", ((TextView) Play.open(HiScores.class, end).findViewById(R.id.titre_en_combien)).getText().toString());
	}

	@Test
	public void leavingARoundSavesItAndHomeOffersToResumeIt() throws Exception {
		ActivityController<GameActivity> first = Play.round(Play.click(Play.open(Home.class, null), R.id.bt_home_classic));
		GameView view = Play.view(first.get());
		Play.find(view, 0);
		view.myGrid.startTime -= 30000;
		String[][] cells = view.myGrid.grille;
		List<String> left = new ArrayList<String>(view.myGrid.solution);
		List<Integer> ends = new ArrayList<Integer>(view.myGrid.yF);

		assertEquals(Home.class.getName(), back(first.get()).getComponent().getClassName());
		// Destroying the round starts the background save of its picture, which is awaited before
		// Home is opened.
		first.pause().stop().destroy();
		Play.waitCanvasSaved(app);

		Home home = Play.open(Home.class, null);
		home.findViewById(R.id.bt_home_classic).performClick();
		AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.home_resume), shadowOf(resume).getTitle().toString());
		// The positive button resumes the saved round.
		resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		GameActivity again = Play.openRound(shadowOf(home).getNextStartedActivity());
		Grid restored = Play.view(again).myGrid;
		for (int i = 0; i < cells.length; i++) {
			assertArrayEquals(cells[i], restored.grille[i]);
		}
		assertEquals(left, restored.solution);
		assertEquals(ends, restored.yF);
		assertEquals(sorted(left), rows(again));
		// The resumed time includes the 30 s added before leaving.
		assertTrue(restored.elapsedTime >= 30000);

		// Back leaves the resumed round, so the next Home again offers to resume it.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Home next = Play.open(Home.class, null);
		next.findViewById(R.id.bt_home_classic).performClick();
		// The negative button discards the saved round: new words, and the time starts from 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle();
		Grid fresh = Play.view(Play.openRound(shadowOf(next).getNextStartedActivity())).myGrid;
		assertNotEquals(left, fresh.solution);
		assertEquals(0, fresh.elapsedTime);
	}

	@Test
	public void aRoundWhosePictureIsLostResumesOnABlankOne() throws Exception {
		ActivityController<GameActivity> first = Play.round(null);
		List<String> left = new ArrayList<String>(Play.view(first.get()).myGrid.solution);
		first.pause().stop().destroy();
		Play.waitCanvasSaved(app);
		// Deletes the saved picture for mode 0 while keeping the saved words; the round must still
		// resume and accept a found word.
		assertTrue(new File(app.getCacheDir() + "Bitmap0").delete());

		GameView view = Play.view(Play.openRound(null));
		assertEquals(left, view.myGrid.solution);
		Play.find(view, 0);
		assertEquals(left.size() - 1, view.myGrid.solution.size());
	}

	@Test
	public void tournamentRoundOnASquareGridEndsInItsSubmittedScore() throws Exception {
		Prefs.saveTournamentMode(app, "6");
		Intent start = Play.click(Play.open(Home.class, null), R.id.bt_home_tournament);
		// Clicking the tournament button saves game mode 1.
		assertEquals(1, Prefs.returnGameMode(app));
		GameActivity game = Play.openRound(start);
		GameView view = Play.view(game);
		assertEquals(6, view.myGrid.nombreCasesLargeur);
		assertEquals(6, view.myGrid.nombreCasesHauteur);
		view.myGrid.startTime -= 50000;
		Intent end = Play.finish(game);

		assertEquals(DisplayScoreActivity.class.getName(), end.getComponent().getClassName());
		// The expected score is recomputed with the grid's own formula from its solution cell
		// count and whole seconds elapsed.
		double expected = view.myGrid.calculerLeScore(view.nombreCasesSolution, (int) (view.myGrid.elapsedTime / 1000));
		assertEquals(expected + "", end.getStringExtra("kScore"));
		boolean submitted = false;
		// Scores submitted for size 6 are searched for one equal to that score.
		for (Score score : ScoreController.getScores(6)) {
			submitted |= score.getResult() == expected;
		}
		assertTrue(submitted);

		DisplayScoreActivity screen = Play.open(DisplayScoreActivity.class, end);
		assertEquals(expected + "", ((TextView) screen.findViewById(R.id.tvScore)).getText().toString());
		// Each button and back check opens a fresh score screen, because the one before has been
		// left.
		assertEquals(GameActivity.class.getName(), Play.click(screen, R.id.btRePlay).getComponent().getClassName());
		assertEquals(Home.class.getName(), Play.click(Play.open(DisplayScoreActivity.class, end), R.id.btGoBackHome).getComponent().getClassName());
		assertEquals(Home.class.getName(), back(Play.open(DisplayScoreActivity.class, end)).getComponent().getClassName());
	}

	@Test
	public void gameMenuNewWaitsForTheGridThenBuildsAFreshOneAndOptionsOpens() throws Exception {
		GameActivity game = Play.openRound(null);
		Grid first = Play.view(game).myGrid;
		Thread before = game.threadReload;
		// The first new starts a fresh load thread; a second new while it runs must keep that same
		// thread.
		shadowOf(game).clickMenuItem(R.id.menu_new);
		Thread loading = game.threadReload;
		assertNotSame(before, loading);
		shadowOf(game).clickMenuItem(R.id.menu_new);
		assertSame(loading, game.threadReload);
		Play.waitLoaded(game);
		assertNotSame(first, Play.view(game).myGrid);
		assertEquals(sorted(Play.view(game).myGrid.solution), rows(game));

		shadowOf(game).clickMenuItem(R.id.menu_option);
		assertEquals(Options.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interstitialIsAskedForFromTheThirdRoundOnAlsoAfterARotationAndAnalyticsTimeTheRound() throws Exception {
		ActivityController<GameActivity> round = Play.round(null);
		GameActivity game = round.get();
		for (int reset = 2; reset <= 3; reset++) {
			shadowOf(game).clickMenuItem(R.id.menu_new);
			Play.waitLoaded(game);
		}
		// After three rounds the display count stands at 2 and the interstitial has been asked for
		// and failed twice.
		assertEquals(2, ((global) app).getDisplayCount());
		assertEquals(2, logs("GameActivity", "Interstitial failed to load with error: NO_FILL"));
		// The rotation rebuilds the round; the next new brings the failed requests to 4, so
		// requests go on after a configuration change.
		RuntimeEnvironment.setQualifiers("+land");
		round.configurationChange(app.getResources().getConfiguration());
		Play.waitLoaded(game);
		assertFalse(Play.view(game).myGrid.solution.isEmpty());
		shadowOf(game).clickMenuItem(R.id.menu_new);
		Play.waitLoaded(game);
		assertEquals(4, logs("GameActivity", "Interstitial failed to load with error: NO_FILL"));
		// The round is timed as one analytics event, which ends when the activity stops.
		assertEquals(1, logs("FlurryAgent", "event GamePlay (timed)"));
		round.pause().stop();
		assertEquals(1, logs("FlurryAgent", "end event GamePlay"));
	}

	/**
	 * Counts log lines under tag whose message equals message exactly.
	 */
	static int logs(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}
}
