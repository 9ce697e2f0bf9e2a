// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the listener for paged
// ("multivac") fetches, which outbrain/*Notifier answer. The app starts no such fetch.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.OutbrainException;

import java.util.ArrayList;

public interface MultivacListener {
    void onMultivacSuccess(ArrayList<?> cards, int pageNumber, boolean hasMore);

    void onMultivacFailure(OutbrainException e);
}
