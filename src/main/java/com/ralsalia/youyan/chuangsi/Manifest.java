/*
 * Exposes this package's custom permission name as a compile-time string constant.
 */
package com.ralsalia.youyan.chuangsi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralsalia.youyan.chuangsi.permission.JPUSH_MESSAGE";
    }
}
