// Stand-in for the Mobclix ad network's banner listener.
package com.mobclix.android.sdk;

/**
 * An implementer must supply all seven callbacks.
 */
public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView view);
	void onFailedLoad(MobclixAdView view, int errorCode);
	void onAdClick(MobclixAdView adView);
	void onCustomAdTouchThrough(MobclixAdView adView, String string);
	String keywords();
	String query();
	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);
}
