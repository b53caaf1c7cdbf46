/*
 * Package-private static factories that return a new Clock instance on each call.
 */
package app.clock;

public abstract class ClockFactory {
    static Clock createDefault() {
        return new DefaultClock();
    }

    static Clock createElapsedRealtime() {
        return new ElapsedRealtimeClock();
    }
}
