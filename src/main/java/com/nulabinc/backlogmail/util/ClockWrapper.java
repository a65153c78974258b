package com.nulabinc.backlogmail.util;

import java.util.Date;

/**
 * Wrapper for the system clock which allows a mock clock source to be swapped in for testing.
 */
public class ClockWrapper {

    static {
        // SOURCE has no initializer, so this assignment in the earlier static block is not
        // overwritten. Adding an initializer to the field would replace the value set here.
        setDefaultSource();
    }

    private static ClockSource SOURCE;

    /**
     * Returns the current time.
     *
     * @return 現在時刻
     */
    public static Date now() {
        return new Date(SOURCE.now());
    }

    /**
     * Affects every caller of now() until setDefaultSource is called again.
     */
    static void setClockSource(ClockSource source) {
        SOURCE = source;
    }

    static void setDefaultSource() {
        SOURCE = new SystemClockSource();
    }

    interface ClockSource {

        long now();

    }

    private static class SystemClockSource implements ClockSource {

        @Override
        public long now() {
            return System.currentTimeMillis();
        }

    }

}
