/*
 * Three outcomes of a background job: a status update with a code, message and params string,
 * completion, or an error.
 */
package app.download;

/** Hears how a background job ended: a status message, completion with its tag, or an error. */
public interface DownloadCallback {
    void onStatusChanged(int status, String msg, String params);

    void onComplete(String tag);

    void onError(Exception e, String msg);
}
