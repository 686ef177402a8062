// Stand-in for the Scoreloop leaderboard service: told how a request ended.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidFail(RequestController requestController, Exception error);
	void requestControllerDidReceiveResponse(RequestController requestController);
}
