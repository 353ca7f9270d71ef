/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.taltevel.srimanthudu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.taltevel.srimanthudu.permission.C2D_MESSAGE";
    }
}
