/*
 * Completion callback for one request in a MultipleCoreRequests batch. All handlers of a batch
 * update the same counter and finished flag on it, and the call that completes the set reports the
 * batch result once.
 */
package handlers;

import it.qualebex.network.MultipleCoreRequests;

/**
 * Counts the finished requests of a MultipleCoreRequests. When the last one is in, the response
 * hears once whether all of them succeeded, as its implementations read the flag.
 */
public class RequestsCompletionHandler implements MultipleCoreRequests.CompletionCallback {

    public final MultipleCoreRequests requests;
    public final MultipleCoreRequests.MultipleCoreRequestsResponse response;

    public RequestsCompletionHandler(MultipleCoreRequests requests, MultipleCoreRequests.MultipleCoreRequestsResponse response) {
        this.requests = requests;
        this.response = response;
    }

    public void onRequestFinished(boolean success) {
        // One handler is made per request, so the count lives on the shared MultipleCoreRequests.
        requests.completedCount++;
        // With three requests, the third call brings completedCount to 3 and reports. Any call
        // after that sees finished set and returns.
        if (requests.finished || requests.completedCount < requests.requests.size()) {
            return;
        }
        requests.finished = true;
        // Earlier calls' success flags are not kept. Apart from this call's flag, only each
        // request's error field marks a failure.
        boolean error = !success;
        for (MultipleCoreRequests.CtrlRequest<?> request : requests.requests) {
            if (request.error != null) {
                error = true;
            }
        }
        response.onAllFinished(!error);
    }
}
