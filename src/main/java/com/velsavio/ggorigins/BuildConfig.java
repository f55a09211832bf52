package com.velsavio.ggorigins;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
