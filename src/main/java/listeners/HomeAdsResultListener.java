/*
 * Runs once the batch holding the home request and the ad request has ended. The batch's error
 * flag is not read; each request's own result is checked instead. Both results come back untyped
 * and are cast here, so homeRequest must yield a Home and adRequest a List of AdResponse, or a
 * ClassCastException follows.
 */
package listeners;

import java.util.List;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

/**
 * Joins the home blocks and the home ads into one Home. Without ads the blocks come alone; an error
 * is reported only when the blocks themselves failed.
 */
public final class HomeAdsResultListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final CoreController.ParsedResponse<String> tokenResponse;
    public final CoreController.ParsedResponse<Home> callback;
    public final MultipleCoreRequests.CtrlRequest homeRequest;
    public final MultipleCoreRequests.CtrlRequest adRequest;

    public HomeAdsResultListener(CoreController.ParsedResponse<String> tokenResponse, CoreController.ParsedResponse<Home> callback,
                                 MultipleCoreRequests.CtrlRequest homeRequest, MultipleCoreRequests.CtrlRequest adRequest) {
        this.tokenResponse = tokenResponse;
        this.callback = callback;
        this.homeRequest = homeRequest;
        this.adRequest = adRequest;
    }

    @Override
    public final void onAllFinished(boolean error) {
        Home home = (Home) homeRequest.getResult();
        if (home == null) {
            String message = homeRequest.getError();
            // A failed home request with no error text still fails the callback, with the generic
            // "error" message.
            callback.onError(message != null ? message : "error");
            return;
        }
        List<AdResponse> ads = (List<AdResponse>) adRequest.getResult();
        // A failed ad request leaves a null result, which is treated the same as having no ads.
        callback.onSuccess(ads != null ? AdCtrl.mergeBlocks(home, ads) : home);
    }
}
