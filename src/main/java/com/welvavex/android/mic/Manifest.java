/*
 * Holds the custom permission name as a string constant, nested under permission.
 */
package com.welvavex.android.mic;

public final class Manifest {
    public final static class permission {
        public static final String message="com.welvavex.android.mic.sync.message";
    }
}
