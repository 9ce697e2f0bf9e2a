/*
 * Bridges a controller's parsed-response callback back to a batched request: each outcome is
 * stored on the request, and then the completion handler is told whether it succeeded.
 */
package it.qualebex.network;

public class CtrlResponseAdapter implements CoreController.ParsedResponse<Object> {
    public final MultipleCoreRequests.CtrlRequest request;
    public final MultipleCoreRequests.CompletionCallback callback;

    public CtrlResponseAdapter(MultipleCoreRequests.CtrlRequest request, MultipleCoreRequests.CompletionCallback callback){
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        // The error is stored before the handler is notified, so the handler can already read it.
        // callback must be a RequestsCompletionHandler, or the cast throws ClassCastException.
        request.error = error;
        ((handlers.RequestsCompletionHandler)callback).onRequestFinished(false);
    }

    @Override
    public void onSuccess(Object result) {
        request.result = result;
        ((handlers.RequestsCompletionHandler)callback).onRequestFinished(true);
    }
}
