/*
 * Concatenates the list results of a finished batch of requests into one list for the callback. It
 * keeps request order and skips requests that produced nothing.
 */
package app.callbacks2;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListResultsCollector implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
    public final MultipleCoreRequests.CtrlRequest[] requests;
    public final CoreController.ParsedResponse callback;

    public ListResultsCollector(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse callback)
    {
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public final void onAllFinished(boolean success)
    {
        MultipleCoreRequests.CtrlRequest[] requests = this.requests;
        CoreController.ParsedResponse callback = this.callback;
        List results = new ArrayList<>();

        // Each non-null result is cast to Collection and appended whole, so duplicates across
        // requests are kept. For example, results [a, b], null and [c] give [a, b, c]. The success
        // flag is not consulted.
        int i = 0; for(int length = requests.length; i < length; ++i) {
            MultipleCoreRequests.CtrlRequest request = requests[i];
            if (request.getResult() != null) {
                results.addAll((Collection) request.getResult());
            }
        }

        callback.onSuccess(results);
    }
}
