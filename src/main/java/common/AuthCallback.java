/*
 * One abstract method, so a lambda taking the JSON text can serve as an implementation.
 */
package common;

/** Hears the authorisation result, as JSON. */
public interface AuthCallback {
    void callBack(String json);
}
