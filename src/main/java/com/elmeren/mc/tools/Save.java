/*
 * Stores the last drawn bitmap as a PNG file and reads it back. The file path is the cache
 * directory path followed by "Bitmap" and the current game mode from Prefs, so each mode has its
 * own file. Save and load must see the same game mode to use the same file.
 */
package com.elmeren.mc.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elmeren.mc.McConstants;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Save implements McConstants
{
	static final String TAG = "Save";


	public static void saveLastCanvas(final Context context, final Bitmap mBitmap)
	{
		// The write runs on a new thread, so this method returns before the file is fully written.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				FileOutputStream fos;

				try
				{
					fos = new FileOutputStream(context.getCacheDir()
							+ "Bitmap" + Prefs.returnGameMode(context));

					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					fos.close();
				} catch (IOException e)
				{

					e.printStackTrace();
				}
			}
		}).start();

	}

	public static Bitmap loadLastCanvas(Context context)
	{
		Bitmap mutableBitmap = null;
		try (FileInputStream fis = new FileInputStream(context.getCacheDir()
				+ "Bitmap" + Prefs.returnGameMode(context)))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			// decodeStream returns null for unreadable data; copy then throws the
			// NullPointerException handled below, and null is returned. The copy is mutable so
			// callers can draw on it.
			mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (NullPointerException ne)
		{
			ne.printStackTrace();
			try
			{
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return mutableBitmap;
	}
}
