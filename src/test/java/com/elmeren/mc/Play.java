package com.elmeren.mc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.tools.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Test helper: plays the app as a user would, through its own activities and views. */
public class Play {
	/** Clicks the view and returns the activity that the click started, or null. */
	public static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the game screen that intent starts and waits until its grid is loaded. */
	public static GameActivity openRound(Intent intent) throws InterruptedException {
		return round(intent).get();
	}

	public static ActivityController<GameActivity> round(Intent intent) throws InterruptedException {
		ActivityController<GameActivity> round = Robolectric.buildActivity(GameActivity.class, intent).setup();
		waitLoaded(round.get());
		return round;
	}

	public static void waitLoaded(GameActivity game) throws InterruptedException {
		idle();
		game.threadReload.join();
		idle();
	}

	public static GameView view(GameActivity game) {
		return game.findViewById(R.id.myGameView);
	}

	/** Drags from the first to the last cell of the word at index e of the grid's solution. */
	public static void find(GameView view, int e) {
		Grid grid = view.myGrid;
		drag(view, grid.xD.get(e), grid.yD.get(e), grid.xF.get(e), grid.yF.get(e));
	}

	public static void drag(GameView view, int x1, int y1, int x2, int y2) {
		long now = SystemClock.uptimeMillis();
		touch(view, now, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, now, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, now, MotionEvent.ACTION_UP, x2, y2);
	}

	static void touch(GameView view, long time, int action, int x, int y) {
		float px = view.largeurRestant / 2 + x * view.tailleCases + view.tailleCases / 2;
		float py = view.hauteurRestant / 2 + y * view.tailleCases + view.tailleCases / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, px, py, 0));
	}

	/** Finds every word left, then lets the fade-out end; returns the screen it opens. */
	public static Intent finish(GameActivity game) {
		GameView view = view(game);
		while (!view.myGrid.solution.isEmpty()) {
			find(view, 0);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(game).getNextStartedActivity();
	}

	/** Waits until the round's picture, which a background thread saves, is written whole. */
	public static void waitCanvasSaved(Context context) throws InterruptedException {
		File canvas = new File(context.getCacheDir() + "Bitmap" + Prefs.returnGameMode(context));
		long size = -1;
		while (canvas.length() == 0 || canvas.length() != size) {
			size = canvas.length();
			Thread.sleep(100);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
