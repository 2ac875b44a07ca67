/*
 * Holds two permission name strings as constants in a nested class, read without an instance.
 */
package com.galsatro.stpl.prodeals;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galsatro.stpl.prodeals.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.javapapers.android.androidlocationmaps.permission.MAPS_RECEIVE";
    }
}
