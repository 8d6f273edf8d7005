package com.zalvilia.mangguoxinwen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
