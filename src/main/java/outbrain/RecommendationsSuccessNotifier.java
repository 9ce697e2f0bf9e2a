/*
 * When run, hands a stored recommendations response to the handler's c listener via
 * onOutbrainRecommendationsSuccess, unlike the multivac path, which uses d.
 */
package outbrain;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.FetchRecommendationsHandler;

public class RecommendationsSuccessNotifier implements Runnable {
    public final FetchRecommendationsHandler handler;
    /**
     * The response object is passed on as is, at whatever time the runnable is executed.
     */
    public final OBRecommendationsResponse response;

    public RecommendationsSuccessNotifier(FetchRecommendationsHandler fetchRecommendationsHandler, OBRecommendationsResponse oBRecommendationsResponse) {
        this.handler = fetchRecommendationsHandler;
        this.response = oBRecommendationsResponse;
    }

    @Override
    public void run() {
        this.handler.c.onOutbrainRecommendationsSuccess(this.response);
    }
}
