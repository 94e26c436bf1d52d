package com.drariren.pdd.cd_trial;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
