// Stand-in for the Scoreloop leaderboard service: submitted scores are kept in memory, the
// board that LeaderboardsScreenActivity lists.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ScoreController extends RequestController {
	private static final List<Score> board = new ArrayList<Score>();

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		synchronized (board) {
			board.add(score);
		}
		observer.requestControllerDidReceiveResponse(this);
	}

	/** The kept scores of one mode, best (highest) first. */
	public static List<Score> getScores(Integer mode) {
		List<Score> scores = new ArrayList<Score>();
		synchronized (board) {
			for (Score s : board) {
				if (Objects.equals(s.getMode(), mode)) {
					scores.add(s);
				}
			}
		}
		scores.sort(Comparator.comparing(Score::getResult).reversed());
		return scores;
	}
}
