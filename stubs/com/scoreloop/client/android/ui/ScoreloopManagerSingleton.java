// Stand-in for the Scoreloop leaderboard service: the player always accepts its terms, and a
// finished game's score goes to the in-memory board of ScoreController.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.content.Context;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;

public final class ScoreloopManagerSingleton {
	private static ScoreloopManagerSingleton instance;
	private OnScoreSubmitObserver onScoreSubmitObserver;

	public static void init(Context context, String gameSecret) {
		instance = new ScoreloopManagerSingleton();
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	public void askUserToAcceptTermsOfService(Activity activity, Continuation<Boolean> continuation) {
		continuation.withValue(true, null);
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		onScoreSubmitObserver = observer;
	}

	/**
	 * submitLocallyOnly is ignored, so every score goes to the shared in-memory board, even when
	 * Scoreloop would keep it on the device only.
	 */
	public void onGamePlayEnded(Score score, Boolean submitLocallyOnly) {
		new ScoreController(new RequestControllerObserver() {
			@Override
			public void requestControllerDidFail(RequestController requestController, Exception error) {
				notifyObserver(error);
			}

			@Override
			public void requestControllerDidReceiveResponse(RequestController requestController) {
				notifyObserver(null);
			}
		}).submitScore(score);
	}

	private void notifyObserver(Exception error) {
		if (onScoreSubmitObserver != null) {
			onScoreSubmitObserver.onScoreSubmit(error == null ? 0 : 1, error);
		}
	}
}
