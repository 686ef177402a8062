// Stand-in for the Chartboost ad network's error types.
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError { }
}
