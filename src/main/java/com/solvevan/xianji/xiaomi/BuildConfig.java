package com.solvevan.xianji.xiaomi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
