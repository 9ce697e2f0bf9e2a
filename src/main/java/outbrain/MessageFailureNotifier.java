/*
 * When run, reports a failure described only by a message string to the handler, as an
 * OutbrainException built from that message.
 */
package outbrain;

import com.outbrain.OBSDK.FetchRecommendations.FetchRecommendationsHandler;
import com.outbrain.OBSDK.OutbrainException;

public class MessageFailureNotifier implements Runnable {
    public final FetchRecommendationsHandler handler;
    public final String message;

    public MessageFailureNotifier(FetchRecommendationsHandler fetchRecommendationsHandler, String message) {
        this.handler = fetchRecommendationsHandler;
        this.message = message;
    }

    @Override
    public void run() {
        boolean isMultivac = this.handler.e;
        String message = this.message;
        FetchRecommendationsHandler fetchRecommendationsHandler = this.handler;
        // As with the exception variant, the handler's e flag chooses between d's multivac failure
        // callback and c's recommendations failure callback.
        if (isMultivac) {
            fetchRecommendationsHandler.d.onMultivacFailure(new OutbrainException(message));
        } else {
            fetchRecommendationsHandler.c.onOutbrainRecommendationsFailure(new OutbrainException(message));
        }
    }
}
