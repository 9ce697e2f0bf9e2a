/*
 * Turns a finished batch of requests into a list of Booleans, one per request in array order,
 * where true means that request produced a non-null result.
 */
package app.callbacks2;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class BooleanResultsCollector implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
    public final MultipleCoreRequests.CtrlRequest[] requests;
    public final CoreController.ParsedResponse callback;

    public BooleanResultsCollector(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse callback)
    {
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public final void onAllFinished(boolean success)
    {
        MultipleCoreRequests.CtrlRequest[] requests = this.requests;
        CoreController.ParsedResponse callback = this.callback;
        List result = new ArrayList<>();
        // The success flag is not consulted, and an empty request array yields an empty list. For
        // example, three requests where only the second returned data give [false, true, false].
        int i = 0; for(int length = requests.length; i < length; ++i) {
            MultipleCoreRequests.CtrlRequest request = requests[i];
            result.add(request.getResult() != null);
        }

        callback.onSuccess(result);
    }
}
