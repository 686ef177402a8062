/*
 * Robolectric tests of the classic high-score screen. store seeds rows by saving a width to Prefs
 * and adding a row to Database; open saves the width and the last round's seconds, clicks Home's
 * classic-scores button and opens HiScores with the intent that click started. list reads the five
 * name and time rows into one string, so each test compares the whole ranking at once.
 */
package com.elmeren.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmeren.mc.Activity.HiScores;
import com.elmeren.mc.Activity.Home;
import com.elmeren.mc.tools.Database;
import com.elmeren.mc.tools.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiScoresTest {
	final Context app = RuntimeEnvironment.getApplication();

	/** Stores name with seconds under the classic width, as a named finished round does. */
	void store(String width, String name, int seconds) {
		Prefs.saveClassicNombreCases(app, width);
		Database.createDB(app);
		Database.nouvelleLigne(app, name, "" + seconds);
	}

	/**
	 * Opening through Home's button also checks that the button starts HiScores; lastTime is the
	 * round's time in seconds, and 0 is passed where no new time is wanted.
	 */
	HiScores open(String width, int lastTime) {
		Prefs.saveClassicNombreCases(app, width);
		Prefs.saveLastHiScore(app, lastTime);
		Intent scores = Play.click(Play.open(Home.class, null), R.id.bt_home_classic_scores);
		return Play.open(HiScores.class, scores);
	}

	/**
	 * Empty rows contribute empty texts and spaces, so trim leaves "" when nothing is stored; a
	 * filled row adds a name and a value such as "40s".
	 */
	static String list(Activity screen) {
		int[] ids = { R.id.score1nom, R.id.score1valeur, R.id.score2nom, R.id.score2valeur, R.id.score3nom,
				R.id.score3valeur, R.id.score4nom, R.id.score4valeur, R.id.score5nom, R.id.score5valeur };
		StringBuilder rows = new StringBuilder();
		for (int id : ids) {
			rows.append(((TextView) screen.findViewById(id)).getText()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void aQualifyingTimeAsksForANameAndListsItInOrder() {
		store("9", "Ann", 40);
		store("9", "Bob", 90);
		// 55 seconds falls between 40 and 90, so with two rows stored it qualifies and is expected
		// second.
		HiScores screen = open("9", 55);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.titre_bravo).getVisibility());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.enter_name), shadowOf(ask).getTitle().toString());
		((EditText) ((FrameLayout) shadowOf(ask).getView()).getChildAt(0)).setText("Zoe");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button before the rows are read.
		Play.idle();
		assertEquals("Ann 40s Zoe 55s Bob 90s", list(screen));
		// Once the name is stored, the pending time is set back to 0.
		assertEquals(0, Prefs.returnLastHiScore(app));
	}

	@Test
	public void withFiveStoredOnlyABetterTimeQualifies() {
		// Seeds five rows at 10, 20, 30, 40 and 50 seconds, filling the list.
		for (int seconds = 10; seconds <= 50; seconds += 10) {
			store("10", "P" + seconds, seconds);
		}
		// 60 is slower than the fifth best, 50, so neither the name dialog nor the bravo title
		// appears.
		HiScores screen = open("10", 60);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, screen.findViewById(R.id.titre_bravo).getVisibility());

		// 45 beats 50; the latest dialog was still null after the first open, so a dialog found
		// now comes from this one.
		open("10", 45);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void widthButtonShowsAnotherWidthsListAndResetClearsAfterAsking() {
		store("9", "Nine", 30);
		store("12", "Twelve", 70);
		HiScores screen = open("9", 0);
		assertEquals("Nine 30s", list(screen));

		screen.findViewById(R.id.bt_mode).performClick();
		// The item at index 7 is expected to switch the screen to width 12, as the button text and
		// the rows then show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		assertEquals("12 " + app.getString(R.string.lettre), ((TextView) screen.findViewById(R.id.bt_mode)).getText().toString());
		assertEquals("Twelve 70s", list(screen));

		screen.findViewById(R.id.bt_reset).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.delete_highscore) + " ?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		// After the confirmed reset, both the screen and the rows stored for width 12 are empty.
		assertEquals("", list(screen));
		assertEquals(0, Database.readDatabase(app, "12").length);

		assertEquals(Home.class.getName(), RoundTest.back(screen).getComponent().getClassName());
	}
}
