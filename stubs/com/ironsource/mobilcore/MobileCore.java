// Stand-in for the MobileCore ad network's settings.
package com.ironsource.mobilcore;

public final class MobileCore {
	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { INTERSTITIAL }
}
