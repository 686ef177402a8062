/*
 * Runs the game's rules under Robolectric: generated grids must place each word on a straight line
 * inside the grid, with its recorded cells spelling it. A saved and restored round must give back
 * the same grid, word positions and elapsed time. The best-times table must return the five lowest
 * times for one width, and the tournament score must match worked values.
 */
package com.elmeren.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.tools.Database;
import com.elmeren.mc.tools.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void placedWordsStayInsideTheGridAndTheirRecordedCellsSpellThem() throws Exception {
		int[][] sizes = { { 4, 4 }, { 9, 2 }, { 5, 5 }, { 9, 14 }, { 19, 19 }, { 30, 20 } };
		for (int[] size : sizes) {
			Grid[] built = new Grid[1];
			Thread build = new Thread(() -> built[0] = new Grid(app, size[0], size[1], true));
			build.setDaemon(true);
			build.start();
			build.join(20000);
			Grid grid = built[0];
			// A null grid means the build thread did not finish within the 20-second join; an
			// empty solution means no word was placed.
			assertFalse(size[0] + "x" + size[1], grid == null || grid.solution.isEmpty());
			for (int e = 0; e < grid.solution.size(); e++) {
				String word = grid.solution.get(e);
				int dx = grid.xF.get(e) - grid.xD.get(e), dy = grid.yF.get(e) - grid.yD.get(e);
				// A word must run along a row, a column or an exact diagonal: an end-minus-start
				// offset of (3,-3) passes, (3,-2) fails.
				assertTrue(word, dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy));
				// The longer offset is the length minus one, so a 5-letter word spans 4 cells in
				// dx or dy.
				assertEquals(word, word.length() - 1, Math.max(Math.abs(dx), Math.abs(dy)));
				StringBuilder spelled = new StringBuilder();
				for (int t = 0; t < word.length(); t++) {
					// Integer.signum turns each offset into a step of -1, 0 or 1, so letter t sits
					// t steps from the start cell.
					int x = grid.xD.get(e) + t * Integer.signum(dx), y = grid.yD.get(e) + t * Integer.signum(dy);
					assertTrue(word, x >= 0 && x < size[0] && y >= 0 && y < size[1]);
					spelled.append(grid.grille[x][y]);
				}
				assertEquals(word, spelled.toString());
			}
		}
	}

	@Test
	public void theSaveFileGivesBackTheSameRound() throws Exception {
		Prefs.saveGameMode(app, 1);
		Prefs.saveTournamentMode(app, "19");
		GameActivity game = Play.openRound(null);
		Grid saved = Play.view(game).myGrid;
		Play.find(Play.view(game), 0);
		saved.elapsedTime = 123456;
		// The lists are copied here, so the comparison uses the word positions as they stood
		// before saving.
		List<List<?>> lists = lists(saved);
		game.saveState();
		Play.waitCanvasSaved(app);

		game.restoreState();
		Grid restored = Play.view(game).myGrid;
		// 19 columns, the tournament size saved as "19" above.
		for (int i = 0; i < 19; i++) {
			assertArrayEquals(saved.grille[i], restored.grille[i]);
		}
		assertEquals(lists, lists(restored));
		assertEquals(123456, restored.elapsedTime);
	}

	static List<List<?>> lists(Grid grid) {
		return List.of(new ArrayList<String>(grid.solution), new ArrayList<Integer>(grid.xD), new ArrayList<Integer>(grid.yD),
				new ArrayList<Integer>(grid.xF), new ArrayList<Integer>(grid.yF));
	}

	@Test
	public void theBestTimesComeLowestFirstFiveAtMostForOneWidth() {
		Database.createDB(app);
		Prefs.saveClassicNombreCases(app, "9");
		// Each name is "p" plus its time, so every returned row's name can be checked against its
		// time; the width-10 row must not appear.
		for (int seconds : new int[] { 100, 9, 25, 7, 300, 50 }) {
			Database.nouvelleLigne(app, "p" + seconds, "" + seconds);
		}
		Prefs.saveClassicNombreCases(app, "10");
		Database.nouvelleLigne(app, "other", "1");

		String[][] best = Database.readDatabase(app, "9");
		assertEquals(5, best.length);
		String[] times = new String[5];
		for (int i = 0; i < 5; i++) {
			times[i] = best[i][1];
			assertEquals("p" + best[i][1], best[i][0]);
		}
		// Times sort as numbers, not text: "100" comes after "50", and 300, the sixth, is dropped.
		assertArrayEquals(new String[] { "7", "9", "25", "50", "100" }, times);
	}

	@Test
	public void theTournamentScoreGrowsWithCellsAndFallsWithTime() {
		Grid grid = new Grid(app, 5, 5, false);
		// 20 cells at 100 s score 3600; at 40 s they score 20*9000/40 + 20*90 = 4500 + 1800 =
		// 6300, so less time scores more.
		assertEquals(3600.0, grid.calculerLeScore(20, 100), 0);
		assertEquals(20 * 9000 / 40 + 20 * 90, grid.calculerLeScore(20, 40), 0);
	}
}
