package it.qualebex.qualebex.dataControllers;

import java.util.List;

/**
 * Callback for a fetch that yields either a list or a single result, or a failure with a code and
 * a message.
 */
public interface DataListener<T> {
    /**
     * Called when the requested fetch has successfully retrieved a list of results.
     */
    void onSuccess(List<T> results);

    void onSuccess(T results);

    /**
     * Called when the fetch has failed.
     *
     * @param message error description
     */
    void onError(String code, String message);

    /**
     * Adds progress reporting in bytes, e.g. 512 of 2048 bytes uploaded means a quarter is done.
     */
    interface ProgressDataListener<T> extends DataListener<T> {
        /**
         * Called when the fetch is in progress of retrieving results.
         */
        void onProgress(long uploadedBytes, long totalBytes);
    }
}
