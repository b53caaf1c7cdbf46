/*
 * Reports milliseconds since boot, including deep sleep, unaffected by wall-clock changes.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
