/*
 * Permission names kept as string constants in a nested permission class, so other code can refer
 * to them by field.
 */
package com.example.stpl.prodeals;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.stpl.prodeals.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE= "com.javapapers.android.androidlocationmaps.permission.MAPS_RECEIVE";
    }
}
