package com.dortelin.fortune.common.lovematching2013;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
