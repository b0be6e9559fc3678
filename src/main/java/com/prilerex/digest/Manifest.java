/*
 * Holds the string constant naming the app's map-receive permission.
 */
package com.prilerex.digest;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.prilerex.digest.permission.MAPS_RECEIVE";
    }
}
