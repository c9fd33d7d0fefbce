package com.caltetix.m;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
