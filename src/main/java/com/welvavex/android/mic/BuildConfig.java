package com.welvavex.android.mic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
