/*
 * When run, passes a page of recommendations, its page number and whether more pages remain to the
 * handler's d listener through onMultivacSuccess.
 */
package outbrain;

import com.outbrain.OBSDK.FetchRecommendations.FetchRecommendationsHandler;

import java.util.ArrayList;

public class MultivacSuccessNotifier implements Runnable {
    public final boolean hasMore;
    public final FetchRecommendationsHandler handler;
    public final int pageNumber;
    /**
     * Raw list, handed over as the same reference, so changes made to it before run are visible to
     * the listener.
     */
    public final ArrayList recommendations;

    public MultivacSuccessNotifier(FetchRecommendationsHandler fetchRecommendationsHandler, ArrayList arrayList, int pageNumber, boolean hasMore) {
        this.handler = fetchRecommendationsHandler;
        this.recommendations = arrayList;
        this.pageNumber = pageNumber;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        this.handler.d.onMultivacSuccess(this.recommendations, this.pageNumber, this.hasMore);
    }
}
