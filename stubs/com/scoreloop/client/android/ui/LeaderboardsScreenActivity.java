// Stand-in for the Scoreloop leaderboard screen: a plain list of the scores kept for the
// intent's "mode", best first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("Leaderboard " + mode + " x " + mode);
		list.addView(title);
		int rank = 1;
		for (Score score : ScoreController.getScores(mode)) {
			TextView row = new TextView(this);
			row.setText(rank++ + ". " + score.getResult());
			list.addView(row);
		}
		setContentView(list);
	}
}
