package com.ralsalia.youyan.chuangsi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
