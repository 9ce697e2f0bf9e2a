// Replacement for net.gotev uploadservice 4.x (not served): what the app implements to follow an
// upload. All calls arrive on the main thread; onCompleted follows onSuccess or onError.
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public interface RequestObserverDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onError(Context context, UploadInfo uploadInfo, Throwable exception);

    void onCompleted(Context context, UploadInfo uploadInfo);

    /** Called instead of the other events when the upload ends after its observer's owner is destroyed. */
    void onCompletedWhileNotObserving();
}
