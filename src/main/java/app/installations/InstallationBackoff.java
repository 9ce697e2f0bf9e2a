/*
 * Tracks failed installation requests and decides when the next one may be sent. updateBackoff
 * records each response status and sets the next allowed request time. isReadyForRequest checks
 * that time. Both use this object's lock, so they can be called from different threads.
 */
package app.installations;

import androidx.annotation.GuardedBy;

import com.google.firebase.installations.Utils;

import java.util.concurrent.TimeUnit;

public class InstallationBackoff
{
    /**
     * DEFAULT_BACKOFF_MILLIS equals 86,400,000 ms (24 hours), and MAX_BACKOFF_MILLIS equals
     * 1,800,000 ms (30 minutes).
     */
    public static final long DEFAULT_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24);
    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

    @GuardedBy("this")
    public int failureCount;

    @GuardedBy("this")
    public long nextRequestTimeMillis;

    public final Utils utils = Utils.getInstance();

    public void updateBackoff(int statusCode)
    {
        synchronized (this) {
            // Statuses 200 to 299, 401 and 404 count as success and reset the failure count
            // without touching the next request time.
            boolean success = (200 <= statusCode && statusCode < 300) || statusCode == 401 || statusCode == 404;
            if (success) {
                synchronized (this) {
                    failureCount = 0;
                }
                return;
            }
            failureCount++;
            long waitPeriod;
            synchronized (this) {
                boolean needsDefaultWaiting = statusCode == 429 || (500 <= statusCode && statusCode < 600);
                if (!needsDefaultWaiting) {
                    waitPeriod = DEFAULT_BACKOFF_MILLIS;
                }
                else {
                    // This branch runs for 429 and 5xx statuses. On the third such failure, 2 to
                    // the power 3 gives 8 ms plus the random delay from Utils, capped at 1,800,000
                    // ms.
                    waitPeriod = (long) Math.min(Math.pow(2.0D, failureCount) + utils.getRandomDelayForSyncPrevention(), MAX_BACKOFF_MILLIS);
                }
            }
            // The wait is added to the current time from Utils, which is also the clock that
            // isReadyForRequest compares against.
            nextRequestTimeMillis = (this.utils.currentTimeInMillis() + waitPeriod);
        }
    }

    public synchronized boolean isReadyForRequest()
    {
        // With no failures recorded, requests are always allowed; otherwise only once the current
        // time is past the stored next request time.
        return failureCount == 0 || utils.currentTimeInMillis() > nextRequestTimeMillis;
    }
}
