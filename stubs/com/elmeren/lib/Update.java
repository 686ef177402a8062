// Replacement for the maker's update check: reads the newest version code, as plain text, from
// <base>/<folder>/<file>.version and, when it is above the installed versionCode, offers
// <base>/<folder>/<file>.<ext> in a dialog. <base> is the system property update.url
// (default http://localhost:8080). An unreachable server or bad text is logged and ends the check.
package com.elmeren.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Update {
	static final String TAG = "Update";

	public void startCheck(final Activity activity, final String name, String ext, String file, String folder) {
		String address = System.getProperty("update.url", "http://localhost:8080") + "/" + folder + "/" + file;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address + ".version").openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int newest;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				newest = Integer.parseInt(in.readLine().trim());
			}
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			Log.d(TAG, "installed:" + installed + " newest:" + newest);
			if (newest > installed) {
				final Uri download = Uri.parse(address + "." + ext);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activity)
								.setTitle(name)
								.setMessage("A newer version is available: " + download)
								.setPositiveButton("Download", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										activity.startActivity(new Intent(Intent.ACTION_VIEW, download));
									}
								})
								.setNegativeButton("Later", null)
								.show();
					}
				});
			}
		} catch (Exception e) {
			Log.w(TAG, "update check ended: " + e);
		}
	}
}
