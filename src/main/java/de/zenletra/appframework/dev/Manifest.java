/*
 * Holds the name of one permission, prefixed with the application's package, as a string constant.
 */
package de.zenletra.appframework.dev;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "nordbayerischerkurier.andorid.appframework.tigers.permission.C2D_MESSAGE";
    }
}
