/*
 * Holds no data of its own, and toString returns an empty string.
 */
package de.zenletra.appframework.entities;

public class TempEntity extends CustomEntity {
    @Override
    public String toString() {
        return "";
    }
}
