/*
 * Delivers a recommendations fetch failure to one of the handler's two listeners when run,
 * wrapping the stored exception in an OutbrainException.
 */
package outbrain;

import com.outbrain.OBSDK.FetchRecommendations.FetchRecommendationsHandler;
import com.outbrain.OBSDK.OutbrainException;

public class ExceptionFailureNotifier implements Runnable {
    public final Exception exception;
    public final FetchRecommendationsHandler handler;

    public ExceptionFailureNotifier(FetchRecommendationsHandler fetchRecommendationsHandler, Exception exc) {
        this.handler = fetchRecommendationsHandler;
        this.exception = exc;
    }

    @Override
    public void run() {
        boolean isMultivac = this.handler.e;
        Exception exc = this.exception;
        FetchRecommendationsHandler fetchRecommendationsHandler = this.handler;
        // The handler's e flag picks the target: true goes to d.onMultivacFailure, false to
        // c.onOutbrainRecommendationsFailure; a new wrapper is built on either path.
        if (isMultivac) {
            fetchRecommendationsHandler.d.onMultivacFailure(new OutbrainException(exc));
        } else {
            fetchRecommendationsHandler.c.onOutbrainRecommendationsFailure(new OutbrainException(exc));
        }
    }
}
