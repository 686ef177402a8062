/*
 * Shows the first five rows that Database.readDatabase returns for a classic board size, and asks
 * for a name when the last finished time stored in Prefs earns a place. onCreate binds the views
 * and takes the board size from Prefs into currentMode. It calls Database.createDB before any
 * read, shows the table, then runs testIfEnterName, which may open alertEnterName. Saving a name
 * writes the row and sets the last time back to 0, so the prompt does not return on the next
 * visit. The buttons replay a classic game, wipe and rebuild the table, or change which board size
 * is shown.
 */
package com.elmeren.mc.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmeren.mc.McConstants;
import com.elmeren.mc.R;
import com.elmeren.mc.tools.Database;
import com.elmeren.mc.tools.Prefs;

public class HiScores extends Activity implements McConstants {
	TextView titre_bravo, titre_en_combien;
	TextView score1nom, score1valeur, score2nom, score2valeur, score3nom, score3valeur, score4nom, score4valeur, score5nom, score5valeur;
	/**
	 * Board size from Prefs as text, set only in onCreate; picking a size in the mode dialog does
	 * not change it, so reset and name entry redisplay the Prefs size.
	 */
	String currentMode;
	
	static final String TAG = "mc HiScores";
	
	/**
	 * Rows of {name, time in seconds as text}, replaced on every read.
	 */
	String[][] scores;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hiscores);

		titre_bravo = (TextView)findViewById(R.id.titre_bravo);
		titre_en_combien = (TextView)findViewById(R.id.titre_en_combien);
		// Shows the pending time with an "s" suffix; testIfEnterName hides this title when that
		// time is 0.
		titre_en_combien.setText(Prefs.returnLastHiScore(HiScores.this)+"s");

		score1nom = (TextView)findViewById(R.id.score1nom);
		score1valeur = (TextView)findViewById(R.id.score1valeur);
		score2nom = (TextView)findViewById(R.id.score2nom);
		score2valeur = (TextView)findViewById(R.id.score2valeur);
		score3nom = (TextView)findViewById(R.id.score3nom);
		score3valeur = (TextView)findViewById(R.id.score3valeur);
		score4nom = (TextView)findViewById(R.id.score4nom);
		score4valeur = (TextView)findViewById(R.id.score4valeur);
		score5nom = (TextView)findViewById(R.id.score5nom);
		score5valeur = (TextView)findViewById(R.id.score5valeur);
		
		currentMode = Prefs.returnClassicNombreCases(HiScores.this)+"";

		// Runs before displayScores so the first read finds a table.
		Database.createDB(HiScores.this);
		
		displayScores(currentMode);

		// Must follow the findViewById calls, because it changes the visibility of both titles.
		testIfEnterName();


		// Bouton Replay
		Button bt_replay = (Button) findViewById(R.id.bt_replay);
		bt_replay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The classic mode, the same one Home saves before starting a classic game.
				Prefs.saveGameMode(HiScores.this, MODE_CLASSIC);
				startActivity(new Intent(HiScores.this, GameActivity.class));
				finish();
			}
		});

		// Bouton Reset
		Button bt_reset = (Button) findViewById(R.id.bt_reset);
		bt_reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HiScores.this);
				builder.setCancelable(true);
				builder.setTitle(getString(R.string.delete_highscore)+" ?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Database.EffacerScores(HiScores.this);
						// The table is rebuilt right after being cleared so that the following
						// read succeeds.
						Database.createDB(HiScores.this);
						displayScores(currentMode);
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Bouton Mode
		final Button bt_mode = (Button) findViewById(R.id.bt_mode);
		bt_mode.setText(currentMode+" "+getString(R.string.lettre));
		bt_mode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Twenty-six sizes from 5 to 30; a choice at index 3 shows the scores for "8".
				final CharSequence[] choix = {"5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
				AlertDialog.Builder alert_choisit_liste = new AlertDialog.Builder(HiScores.this);
				alert_choisit_liste.setTitle(R.string.option_classic_nombres_cases);
				alert_choisit_liste.setItems(choix, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Button bt_mode = (Button) findViewById(R.id.bt_mode);
						bt_mode.setText(choix[which] + " " + getString(R.string.lettre));
						displayScores(""+choix[which]);
					}
				});
				alert_choisit_liste.create().show();
			}
		});

	}

	public void alertEnterName() {


		FrameLayout fl1 = new FrameLayout(this);

		AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
		alertbox2.setTitle(R.string.enter_name);
		// Not cancelable, so OK is the only way out and the pending time is always cleared.
		alertbox2.setCancelable(false);

		// Boite edit texte
		final EditText edit_nom = new EditText(this);
		fl1.addView(edit_nom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		alertbox2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A time of 0 means nothing to save; a time of 42 is stored as "42".
				if (Prefs.returnLastHiScore(HiScores.this) != 0) {
					Database.nouvelleLigne(HiScores.this, edit_nom.getText().toString(), ""+Prefs.returnLastHiScore(HiScores.this));
				}
				// Back to 0 so that testIfEnterName hides the titles and skips the prompt on later
				// visits.
				Prefs.saveLastHiScore(HiScores.this, 0);
				displayScores(currentMode);
			}
		});
		alertbox2.setView(fl1);
		if (Prefs.returnLastHiScore(HiScores.this) != 0) {
			alertbox2.show();
		}
	}


	public void displayScores(String mode) {
		scores = Database.readDatabase(HiScores.this, mode);
		// Each of the five slots takes row i if it exists and is blanked otherwise, which clears
		// text left from another size; with three rows, slots 4 and 5 are emptied.
		if (scores.length > 0) {
			score1nom.setText(scores[0][0]);
			score1valeur.setText(scores[0][1]+"s");
		} else {
			score1nom.setText("");
			score1valeur.setText("");
		}
		if (scores.length > 1) {
			score2nom.setText(scores[1][0]);
			score2valeur.setText(scores[1][1]+"s");
		} else {
			score2nom.setText("");
			score2valeur.setText("");
		}
		if (scores.length > 2) {
			score3nom.setText(scores[2][0]);
			score3valeur.setText(scores[2][1]+"s");
		} else {
			score3nom.setText("");
			score3valeur.setText("");
		}
		if (scores.length > 3) {
			score4nom.setText(scores[3][0]);
			score4valeur.setText(scores[3][1]+"s");
		} else {
			score4nom.setText("");
			score4valeur.setText("");
		}
		if (scores.length > 4) {
			score5nom.setText(scores[4][0]);
			score5valeur.setText(scores[4][1]+"s");
		} else {
			score5nom.setText("");
			score5valeur.setText("");
		}
	}

	public void testIfEnterName() {
		scores = Database.readDatabase(HiScores.this, currentMode);
		if (Prefs.returnLastHiScore(HiScores.this) == 0) {
			titre_bravo.setVisibility(View.GONE);
			titre_en_combien.setVisibility(View.GONE);
		} else {
			// With fewer than five rows any nonzero time gets a place.
			if (scores.length < 5) {
				titre_bravo.setVisibility(View.VISIBLE);
				titre_en_combien.setVisibility(View.VISIBLE);
				alertEnterName();
			} else {
				// The time qualifies if it is strictly lower than any listed time; with 40 against
				// 30, 35, 38, 45 and 50, the check at t=3 prompts, and setting t to the length
				// stops the loop so the dialog opens once. An equal time does not qualify.
				for (int t = 0; t < scores.length; t++) {
					if (Prefs.returnLastHiScore(HiScores.this) < Integer.parseInt(scores[t][1])) {
						titre_bravo.setVisibility(View.VISIBLE);
						titre_en_combien.setVisibility(View.VISIBLE);
						alertEnterName();
						t=scores.length;
					}
				}
			}
		}
	}



	// Bouton "retour" du téléphone
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Home finishes itself when it opens this screen, so Back starts it again instead of
			// returning to it.
			startActivity(new Intent(HiScores.this, Home.class));
			finish();
		}

		return false;
	}
}
