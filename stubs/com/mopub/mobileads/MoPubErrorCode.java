// Stand-in for the MoPub ad network's error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
