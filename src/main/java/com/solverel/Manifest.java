/*
 * Exposes the custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.solverel;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.solverel.permission.JPUSH_MESSAGE";
    }
}
