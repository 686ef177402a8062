/*
 * Builds the start menu: six text buttons that share one typeface, one computed text size and one
 * click handler. onCreate places the button area from the screen height and disables the three
 * online entries below API level 4. It also shrinks a trial text size until the tournament-score
 * label fits the screen width less 160 dp. onClick either starts or resumes a game after a
 * confirmation dialog, storing the chosen mode in Prefs. The other buttons open options or local
 * scores, or open the Scoreloop profile and leaderboard screens once the user accepts the terms of
 * service.
 */
package com.elmeren.mc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.Activity.HiScores;
import com.elmeren.mc.tools.Prefs;
import com.elmeren.mc.tools.Tool;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class Home extends Activity implements McConstants, View.OnClickListener
{

	static final String TAG = "Home"; //identification for logs

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        //initialisation
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        
	    //variable temporaire
		int h = Tool.getScreenHeight(this);
        
        LinearLayout ll = (LinearLayout)findViewById(R.id.layout_bt_menu);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        
        // Integer division runs first, so the top margin is rounded down at the first step, e.g.
        // 800 px gives 800/15 = 53, then 212 px. The side and bottom margins are converted from
        // dp.
        layoutParams.setMargins(inDip(20), h/15*4, inDip(20), inDip(5));
        layoutParams.weight = 1;
        ll.setLayoutParams(layoutParams);
        
        //used typeface
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/jellyka.ttf");
        
        TextView bt_home_classic = (TextView)findViewById(R.id.bt_home_classic);
        bt_home_classic.setTypeface(tf);
        bt_home_classic.setOnClickListener(this);
        
        TextView bt_home_tournament = (TextView)findViewById(R.id.bt_home_tournament);
        bt_home_tournament.setTypeface(tf);
        bt_home_tournament.setOnClickListener(this);
        
        TextView bt_home_profile = (TextView)findViewById(R.id.bt_home_profile);
        bt_home_profile.setTypeface(tf);
        bt_home_profile.setOnClickListener(this);
        
        TextView bt_home_option = (TextView)findViewById(R.id.bt_home_option);
        bt_home_option.setTypeface(tf);
        bt_home_option.setOnClickListener(this);
        
        TextView bt_home_classic_scores = (TextView)findViewById(R.id.bt_home_classic_scores);
        bt_home_classic_scores.setTypeface(tf);
        bt_home_classic_scores.setOnClickListener(this);
        
        TextView bt_home_tournament_score = (TextView)findViewById(R.id.bt_home_tournament_score);
        bt_home_tournament_score.setTypeface(tf);
        bt_home_tournament_score.setOnClickListener(this);

        //if api < 4 then disable
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        // Below API level 4 the tournament, profile and tournament-score buttons are disabled and
        // grayed. Only the classic game, options and local score entries stay active.
        if (sdkVersion<4)
        {
       		bt_home_tournament.setEnabled(false);
    		bt_home_tournament.setTextColor(Color.GRAY);
       		bt_home_profile.setEnabled(false);
    		bt_home_profile.setTextColor(Color.GRAY);
       		bt_home_tournament_score.setEnabled(false);
    		bt_home_tournament_score.setTextColor(Color.GRAY);
        }
        
        //cherche la taille de police adapter
        final int TEXTVIEW_WIDTH = Tool.getScreenWidth(this)-inDip(160);
        String text = getString(R.string.home_tournament_score);
        // Starts from a very large size and steps down by 1. setTextSize takes scaled pixels here,
        // while measureText returns pixels for the current paint.
        int size = 300;

        bt_home_tournament_score.setText(text);
        bt_home_tournament_score.setTextSize(size);
        
        Paint paint = bt_home_tournament_score.getPaint();
        
        // Each pass re-reads the paint after setTextSize, so the measurement uses the new size.
        // The loop stops at the first size whose measured width is at or under TEXTVIEW_WIDTH.
        while (paint.measureText(text) > TEXTVIEW_WIDTH) {
            size--;
            bt_home_tournament_score.setTextSize(size);
            paint = bt_home_tournament_score.getPaint();
        }
        
        // The one size fitted to the tournament-score label is applied to all six buttons; the
        // other labels are not measured.
        bt_home_classic.setTextSize(size);
        bt_home_tournament.setTextSize(size);
        bt_home_profile.setTextSize(size);
        bt_home_option.setTextSize(size);
        bt_home_classic_scores.setTextSize(size);
        bt_home_tournament_score.setTextSize(size);
        
        bt_home_tournament_score.setText(R.string.home_tournament_score);

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sends the whole task to the background instead of finishing this activity.
        // super.onKeyDown is not called for any key, and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	//on passe l'appli en back
        	moveTaskToBack (true);
        }
		return false;
    }

	public void onClick(View view) 
	{										
		switch (view.getId()) 
		{
		case R.id.bt_home_classic:
			//si on a pas une classic en cours on en lance une nouvelle
			if (Prefs.returnIsClassicRunning(this) == true)
			//dans ce cas il y a une partie classic en cours alors on reprend ou pas
		    {
				//on demande si on reprend la partie en cours
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setCancelable(true);
		        builder.setTitle(getString(R.string.home_resume));
		        builder.setPositiveButton(R.string.yes,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        //on reprend la partie
					    		startActivity(new Intent(Home.this, GameActivity.class));
		                    }
		                });
		        builder.setNegativeButton(R.string.no,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        //on recommence une partie
		                        Prefs.saveIsClassicRunning(Home.this, false);
					    		startActivity(new Intent(Home.this, GameActivity.class));
		                    }
		                });
		        
		        AlertDialog alert = builder.create();
		        alert.show();

		    }
		    else
		    {
		    	startActivity(new Intent(Home.this, GameActivity.class));
		    }
			//on reset le mode de jeu à classic
			Prefs.saveGameMode(this, MODE_CLASSIC);
			// show() does not block, so this write and the one above run as soon as the dialog
			// appears, before the player chooses, and in every branch. GameActivity therefore
			// starts after classic mode and a zero last time are saved.
			Prefs.saveLastHiScore(this, 0);
			break;
		case R.id.bt_home_tournament:
			//si on a pas de tournoi en cours on en lance un nouveau
			if (Prefs.returnIsTournoiRunning(this) == true)
			//dans ce cas il y a un tournoi en cours alors on reprend ou pas
		    {
		        //on demande si on reprend la partie en cours
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setCancelable(true);
		        builder.setTitle(getString(R.string.home_resume));
		        builder.setPositiveButton(R.string.yes,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        //on reprend la partie
					    		startActivity(new Intent(Home.this, GameActivity.class));
		                    }
		                });
		        builder.setNegativeButton(R.string.no,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        //on recommence une nouvelle partie
		                        Prefs.saveIsTournoiRunning(Home.this, false);
					    		startActivity(new Intent(Home.this, GameActivity.class));
		                    }
		                });
		        
		        AlertDialog alert = builder.create();
		        alert.show();

		    }
		    else
		    {
		    	startActivity(new Intent(Home.this, GameActivity.class));
		    }
			//on définit quel mode de jeu on va utiliser
			Prefs.saveGameMode(this, MODE_TOURNAMENT);
	    	// The tournament mode is also saved while the dialog is still open. Unlike the classic
	    	// branch, the last time is left as it is.
	    	break;
		case R.id.bt_home_profile:
			//on appelle la fenêtre profile de scoreloop
	        ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
	            @Override
	            public void withValue(final Boolean value, final java.lang.Exception error) {
	                // The profile opens only when the callback value is a non-null true; a refusal
	                // or an error does nothing here.
	                if (value != null && value) {
	                    Log.d(TAG, "TOS value:" + value + " error:" + error);
				    	startActivity(new Intent(Home.this, ProfileScreenActivity.class));
	                }
	            }
	        });
			break;
		case R.id.bt_home_option:
			//on appelle la fenêtre option
			startActivity(new Intent(Home.this, Options.class));
			break;
		case R.id.bt_home_classic_scores:
			//on appelle la fenêtre des scores
			startActivity(new Intent(Home.this, HiScores.class));
			break;
		case R.id.bt_home_tournament_score:
			//on appelle la fenêtre leaderboard de scoreloop
	        ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
	            @Override
	            public void withValue(final Boolean value, final java.lang.Exception error) {
	                if (value != null && value) {
	                    Log.d(TAG, "TOS value:" + value + " error:" + error);
		                Intent intent = new Intent(Home.this, LeaderboardsScreenActivity.class);
		                // The leaderboard receives the tournament mode from Prefs under the "mode"
		                // key. Both outcomes are logged with the value and any error.
		                intent.putExtra("mode", Prefs.returnTournamentMode(Home.this));
				    	startActivity(intent);
	                } else {
	                    Log.d(TAG, "TOS value:" + value + " error:" + error);
	                }
	            }
	        });
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Converts a length in dp to whole pixels using the display density, truncating the result.
	 * E.g. 20 at density 1.5 gives 30; at 1.33 it gives 26.6, kept as 26.
	 */
	public int inDip(int pixels)
	{
	    int dip = (int) TypedValue.applyDimension(
	                           TypedValue.COMPLEX_UNIT_DIP,
	                           pixels,
	                           getResources().getDisplayMetrics());
	    return dip;
	}
	
}
