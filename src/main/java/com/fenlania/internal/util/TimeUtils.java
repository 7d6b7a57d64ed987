/*
 * Gives Unix time in whole seconds, dropping the milliseconds by integer division.
 */
package com.fenlania.internal.util;

/**
 * Time helpers
 */

public class TimeUtils {

    /**
     * The current time
     * @return seconds since the epoch
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

}
