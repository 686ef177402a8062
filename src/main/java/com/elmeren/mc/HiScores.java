/*
 * Shows the five best classic-mode times stored by Database for one letter count, and lets the
 * player record a new one. onCreate binds the score views and reads the current letter count from
 * Prefs into currentMode. It then calls displayScores and testIfEnterName, in that order.
 * testIfEnterName compares the last finished time, kept in Prefs, with the stored rows; when that
 * time would place, it opens alertEnterName. The OK button of that dialog writes the row, zeroes
 * the stored time and redraws the table. A time places when the table has fewer than five rows, or
 * when the time is smaller than any stored value.
 */
package com.elmeren.mc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.tools.Database;
import com.elmeren.mc.tools.Prefs;

public class HiScores extends Activity implements McConstants
{
	static final String TAG = "mc HiScores"; //identification for logs
	/**
	 * Rows from the last readDatabase call. Each row holds the name at index 0 and the time as
	 * text at index 1; these are the only two columns read here.
	 */
	String[][] scores;
	/**
	 * Letter count read from Prefs at creation, kept as text. It is used for the first table, the
	 * name prompt, and the redraw after a reset or a name entry. The mode picker changes the table
	 * on screen but not this field.
	 */
	String currentMode;
	//définition des textviews pour les scores
	TextView titre_bravo;
	TextView titre_en_combien;
	TextView score1nom;
	TextView score2nom;
	TextView score3nom;
	TextView score4nom;
	TextView score5nom;
	TextView score1valeur;
	TextView score2valeur;
	TextView score3valeur;
	TextView score4valeur;
	TextView score5valeur;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    //initialisation
		super.onCreate(savedInstanceState);
        setContentView(R.layout.hiscores);
        //récupération de l'affichage des scores
        titre_bravo = (TextView) this.findViewById(R.id.titre_bravo);
        titre_en_combien = (TextView) this.findViewById(R.id.titre_en_combien);	        
        // testIfEnterName hides this view when the stored value is 0.
        titre_en_combien.setText(Prefs.returnLastHiScore(this) + "s");
        score1nom = (TextView) this.findViewById(R.id.score1nom);
        score1valeur = (TextView) this.findViewById(R.id.score1valeur);
        score2nom = (TextView) this.findViewById(R.id.score2nom);
        score2valeur = (TextView) this.findViewById(R.id.score2valeur);
        score3nom = (TextView) this.findViewById(R.id.score3nom);
        score3valeur = (TextView) this.findViewById(R.id.score3valeur);
        score4nom = (TextView) this.findViewById(R.id.score4nom);
        score4valeur = (TextView) this.findViewById(R.id.score4valeur);
        score5nom = (TextView) this.findViewById(R.id.score5nom);
        score5valeur = (TextView) this.findViewById(R.id.score5valeur);
        
        // Concatenating with "" turns the int count into the string key that readDatabase takes,
        // e.g. 7 becomes "7".
        currentMode = "" + Prefs.returnClassicNombreCases(this);
        
        // Called before any readDatabase call here; the reset handler repeats the same pair after
        // EffacerScores.
        Database.createDB(this);
        
        displayScores(currentMode);

        // Must follow the view lookups above, since it toggles titre_bravo and titre_en_combien
        // and may open the name dialog.
        testIfEnterName();
        
        //définition des boutons
        Button bt_replay = (Button) findViewById(R.id.bt_replay);
        bt_replay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
			    // Forces classic mode before restarting the game. finish() takes this screen off
			    // the back stack, so it does not stay behind the new game.
			    Prefs.saveGameMode(HiScores.this, MODE_CLASSIC);
			    finish();
			    startActivity(new Intent(HiScores.this, GameActivity.class));
			}
		});
        
        
        Button bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View w) {
				
				//on affiche une alerte pour vérifier qu'on veut supprimer les high scores
		        AlertDialog.Builder builder = new AlertDialog.Builder(HiScores.this);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.delete_highscore) + " ?");
                builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{	
							//on efface le high score
							dialog.dismiss();
							// The table is recreated right after the wipe, then redrawn for
							// currentMode, not for a count picked with the mode button.
							Database.EffacerScores(HiScores.this);
							Database.createDB(HiScores.this);
							displayScores(currentMode);
						}
                    });
                builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
                    });
                AlertDialog alert = builder.create();
                alert.show();
			}
		});
        
        
        Button bt_mode = (Button) findViewById(R.id.bt_mode);
        // The label reads the count followed by the localized letter word from R.string.lettre.
        bt_mode.setText(currentMode + " " + getString(R.string.lettre));
        bt_mode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View s) {		


		        //alertbox pour choisir nombre de lettre du mode classic
		        final CharSequence choix[] = new CharSequence[] {"5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};				
		        AlertDialog.Builder alert_choisit_liste = new AlertDialog.Builder(HiScores.this);
		        alert_choisit_liste.setTitle(R.string.option_classic_nombres_cases);
		        alert_choisit_liste.setItems(choix, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) 
		            {
		                dialog.dismiss();
		                //affiche les scores du nombre de cases choisi
		                Button bt_mode = (Button) findViewById(R.id.bt_mode);
		                // The item index maps to counts 5 to 30, e.g. item 0 shows "5" and item 25
		                // shows "30". The label and the table follow the choice, while currentMode
		                // keeps the value read in onCreate.
		                bt_mode.setText(String.valueOf(choix[item]) + " " + getString(R.string.lettre));
		                displayScores(String.valueOf(choix[item]));
		            }
		        });
		        AlertDialog alert_list = alert_choisit_liste.create();	
				alert_list.show();	
			}
		});
    }
    
    
    /**
     * Builds a non-cancelable dialog holding a full-width EditText, so the player must tap OK to
     * leave it. The dialog is shown only while the last time is non-zero.
     */
    public void alertEnterName()
    {
    	
    	FrameLayout fl1 = new FrameLayout(this);
    	
    	AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
        alertbox2.setTitle(R.string.enter_name);
        alertbox2.setCancelable(false);
        //il y a un edit text dans l'alertbox2
        final EditText edit_nom = new EditText(this);
        //params de l'edit text
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        								FrameLayout.LayoutParams.FILL_PARENT,
        								FrameLayout.LayoutParams.WRAP_CONTENT);
        fl1.addView(edit_nom, params);
        alertbox2.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                        //je sauve le nouveau nom dans la db si le hi score est pas 0
                        if(Prefs.returnLastHiScore(HiScores.this)!=0){
                        // The name is stored as typed, possibly empty, and the time is passed as
                        // text.
                        Database.nouvelleLigne(HiScores.this, edit_nom.getText().toString(), ""+Prefs.returnLastHiScore(HiScores.this));
                        }
                        //je remets le hi score à 0 et je réaffiche les scores
                        Prefs.saveLastHiScore(HiScores.this, 0);
                        displayScores(currentMode);
                    }
                }
        );
        alertbox2.setView(fl1);
        //affiche l'alert box sauf si le dernier score est zero
        if(Prefs.returnLastHiScore(HiScores.this)!=0)
		{
        	alertbox2.show();
        }
    }
    
    /**
     * Reads the rows for mode and fills five fixed slots in order. Slots past the row count are
     * blanked, so 2 rows leave slots 3 to 5 empty. Rows beyond the fifth are not shown.
     */
    public void displayScores(String mode)
    {
        scores = Database.readDatabase(HiScores.this, mode);
        if (scores.length>0)
        {
	        score1nom.setText(scores[0][0]);
	        score1valeur.setText(scores[0][1] + "s");
        }
        else
        {
	        score1nom.setText("");
	        score1valeur.setText("");        	
        }
        if (scores.length>1)
        {
	        score2nom.setText(scores[1][0]);
	        score2valeur.setText(scores[1][1] + "s");
        }
        else
        {
	        score2nom.setText("");
	        score2valeur.setText("");        	
        }
        if (scores.length>2)
        {
	        score3nom.setText(scores[2][0]);
	        score3valeur.setText(scores[2][1] + "s");
        }
        else
        {
	        score3nom.setText("");
	        score3valeur.setText("");        	
        }
        if (scores.length>3)
        {
	        score4nom.setText(scores[3][0]);
	        score4valeur.setText(scores[3][1] + "s");
        }
        else
        {
	        score4nom.setText("");
	        score4valeur.setText("");        	
        }
        if (scores.length>4)
        {
	        score5nom.setText(scores[4][0]);
	        score5valeur.setText(scores[4][1] + "s");
        }
        else
        {
	        score5nom.setText("");
	        score5valeur.setText("");        	
        }
    }
    
    public void testIfEnterName()
    {
        // Reads the rows for currentMode again, rather than relying on what displayScores left in
        // scores.
        scores = Database.readDatabase(HiScores.this, currentMode);
        //je regarde si le hi score est plus petit que l'un des 5 et si c'est le cas alors je lance la fonction de saisie du nom
        if(Prefs.returnLastHiScore(this) == 0)
		{
            titre_bravo.setVisibility(View.GONE);
        	titre_en_combien.setVisibility(View.GONE);
		}
        else if(scores.length<5)//moins que 5 scores
        {
        	titre_bravo.setVisibility(View.VISIBLE);
        	titre_en_combien.setVisibility(View.VISIBLE);
        	alertEnterName();
        }
        else//5 scores
        {
    	    int t;
    	    
        	// Prompts once the time is below any stored value. E.g. with rows 12, 15, 20, 25, 30
        	// and a time of 18, the match comes at t = 2. Setting t to scores.length ends the
        	// loop, so the dialog opens only once. Integer.parseInt throws NumberFormatException
        	// on a non-numeric stored time.
        	for(t=0;t<scores.length;t++)
        	{
        		if(Prefs.returnLastHiScore(this)<Integer.parseInt(scores[t][1]))
        		{
		        	titre_bravo.setVisibility(View.VISIBLE);
		        	titre_en_combien.setVisibility(View.VISIBLE);
		        	alertEnterName();
		        	t = scores.length;
        		}
        	}
        }
    }
    
}
