/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.mitano.aim.boxuehui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mitano.aim.boxuehui.permission.JPUSH_MESSAGE";
    }
}
