// Stand-in for the Scoreloop leaderboard service: a request that reports to its observer.
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {
	protected final RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}
}
