/*
 * Reports how one HTTP request ended: a 200 answer goes to onSuccess, while a non-200 status or a
 * failed call goes to one of the onFailure overloads.
 */
package app.download;

/** The outcome of one HTTP request made by HttpRequestTask. */
public interface ResponseCallback {
    /** The server answered with a status other than 200. */
    void onFailure(int code, String result, String reason);

    void onSuccess(int code, String result);

    /** The request could not be made or read. */
    void onFailure(int code, String result, String reason, Exception e);
}
