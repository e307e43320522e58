package com.selmetix.farmDefense;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
