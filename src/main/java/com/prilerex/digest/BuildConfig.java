package com.prilerex.digest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
