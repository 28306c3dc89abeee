package com.dalvitro.homematic.tablet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
