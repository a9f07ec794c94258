/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.elreza.statussaver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elreza.statussaver.permission.C2D_MESSAGE";
    }
}
