/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.evmeto.f1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obtero.chm.permission.C2D_MESSAGE";
    }
}
