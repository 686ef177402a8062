package com.elmeren.mc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
