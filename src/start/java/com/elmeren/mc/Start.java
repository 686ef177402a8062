/*
 * The start command's runner, not a test: opens the manifest's launcher activity under
 * Robolectric, prints the texts on its screen and saves a PNG of it to the path in args[0].
 */
package com.elmeren.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Runs the JUnit class Launcher outside any build test task, prints each failure's trace to stderr
 * and exits with 0 on success or 1 otherwise.
 */
public class Start {
	public static void main(String[] args) {
		// The test method takes no arguments, so the output path travels through the system
		// property start.png and is read back in open(); args must hold at least one element.
		System.setProperty("start.png", args[0]);
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Home's update check leaves a looper thread running, so the JVM is ended here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics makes draw() paint real pixels, and the qualifiers fix the screen at 360 by
	 * 640 dp at xhdpi, that is 720 by 1280 pixels.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Launcher {
		@Test
		public void open() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			// The activity is found as a home screen would find it, from a MAIN/LAUNCHER intent
			// limited to this package, so whichever activity the manifest marks is opened.
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
			String name = launcher.activityInfo.name;
			// Setting the component makes the intent explicit before it is handed to the activity
			// being built.
			main.setClassName(app, name);
			// setup() takes the activity through create, start, resume and visible, so its views
			// are laid out with a size before being drawn.
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
			System.out.println("Launcher activity: " + name);
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// The bitmap takes the laid-out decor view's size; a zero width or height would make
			// createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String png = System.getProperty("start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved to " + png);
		}

		/**
		 * Walks the view tree depth first, printing each TextView that is shown, buttons included;
		 * a hidden group is still walked, but isShown is false for its children, so none of their
		 * texts print.
		 */
		static void printTexts(View view) {
			if (view instanceof TextView && view.isShown()) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
