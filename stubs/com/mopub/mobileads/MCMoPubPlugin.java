// Stand-in for the MobileCore plug-in of MoPub: there is nothing to set up.
package com.mopub.mobileads;

import android.content.Context;

import com.ironsource.mobilcore.MobileCore;

public final class MCMoPubPlugin {
	public static void init(Context context, String devHash, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS... adUnits) { }
}
