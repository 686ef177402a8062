// Stand-in for the Scoreloop leaderboard service: the answer to an asynchronous question.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception error);
}
