// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the app's listener for
// the outcome of a recommendations fetch.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);

    void onOutbrainRecommendationsFailure(Exception e);
}
