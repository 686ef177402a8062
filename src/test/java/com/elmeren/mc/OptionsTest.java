/*
 * Robolectric test that each Options list is saved where Prefs reads it and that a new round
 * follows the saved width, background and language. It opens Options through Home's option button,
 * sets every list with choose, reads each value back through Prefs, then opens a round and
 * inspects its grid, layout and words.
 */
package com.elmeren.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.Activity.Home;
import com.elmeren.mc.tools.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void eachListIsSavedUnderThePrefsKeyAndTheNextRoundFollowsIt() throws Exception {
		Intent open = Play.click(Play.open(Home.class, null), R.id.bt_home_option);
		assertEquals(Options.class.getName(), open.getComponent().getClassName());
		Options options = Play.open(Options.class, open);
		// The last argument is how many choices the list must offer; setValue stores the value as
		// a pick in the dialog would.
		choose(options, "option_language", "fr", 5);
		choose(options, "option_background", "2", 3);
		choose(options, "option_solution_size", "10", 5);
		choose(options, "option_classic_nombre_cases_largeur", "12", 26);
		choose(options, "option_tournament_grid_size", "11", 15);
		assertEquals("fr", Prefs.returnSelectedLanguage(app));
		// Lists are stored as strings but Prefs returns numbers, so "2" reads back as 2.
		assertEquals(2, Prefs.returnBackground(app));
		assertEquals(10, Prefs.returnSolutionFontSize(app));
		assertEquals(12, Prefs.returnClassicNombreCases(app));
		assertEquals(11, Prefs.returnTournamentMode(app));

		// Game mode 0 is saved so that the round opened with a null intent uses the classic width,
		// 12.
		Prefs.saveGameMode(app, 0);
		GameActivity game = Play.openRound(null);
		Grid grid = Play.view(game).myGrid;
		assertEquals(12, grid.nombreCasesLargeur);
		// Background "2" is expected to paint the main layout white.
		assertEquals(Color.WHITE, ((ColorDrawable) game.findViewById(R.id.mainLayout).getBackground()).getColor());
		// Loads the French word list into dico; every solution word must appear in it once
		// upper-cased, showing the round drew its words from the chosen language.
		grid.readZipFile(R.raw.french);
		Set<String> french = new HashSet<String>();
		for (String word : grid.dico) {
			french.add(word.toUpperCase());
		}
		for (String word : grid.solution) {
			assertTrue(word, french.contains(word));
		}
	}

	/** Picks value in the list saved under key, as its dialog does, after checking its choices. */
	static void choose(Options options, String key, String value, int choices) {
		// A wrong key gives null here, and the next line then throws.
		ListPreference list = (ListPreference) options.findPreference(key);
		assertEquals(choices, list.getEntries().length);
		assertEquals(choices, list.getEntryValues().length);
		list.setValue(value);
	}
}
