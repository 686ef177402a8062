/*
 * Shows the score string passed in the "kScore" extra in a custom asset font, with two text
 * buttons: one starts GameActivity again and the other returns to Home. Back also returns to Home,
 * and every exit finishes this activity so it does not stay behind the screen it opens.
 */
package com.elmeren.mc.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeren.mc.McConstants;
import com.elmeren.mc.R;

public class DisplayScoreActivity extends Activity implements
		McConstants, android.view.View.OnClickListener {
	static final String TAG = "DisplayScoreActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayscore);
		
		// Appel de ma font custom
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/jellyka.ttf");
		// - Init les textes -
		TextView tvScore = (TextView) findViewById(R.id.tvScore);
		tvScore.setTypeface(tf);
		TextView btRePlay = (TextView) findViewById(R.id.btRePlay);
		btRePlay.setTypeface(tf);
		btRePlay.setOnClickListener(this);
		TextView btGoBackHome = (TextView) findViewById(R.id.btGoBackHome);
		btGoBackHome.setTypeface(tf);
		btGoBackHome.setOnClickListener(this);
		// - Il n'y a plus qu'a receuillir le score -
		String scoreText = getIntent().getExtras().getString("kScore");
		Log.e(TAG, "scoreReceived:" + scoreText);
		tvScore.setText(scoreText);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Finishing before starting the next activity makes replaying or going home replace this
		// screen rather than stack on top of it.
		switch (v.getId()) {
		case R.id.btRePlay:
			finish();
			i = new Intent(DisplayScoreActivity.this, GameActivity.class);
			startActivity(i);
			break;
		case R.id.btGoBackHome:
			finish();
			i = new Intent(DisplayScoreActivity.this, Home.class);
			startActivity(i);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Home and finishes here. onKeyDown returns false for every key, including Back
		// after this handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(DisplayScoreActivity.this, Home.class);
	        startActivity(i);
	        finish();
		} 
		return false;
	}

}
