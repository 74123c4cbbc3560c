/*
 * Holds one shared static TAG string, which is never assigned here.
 */
package app.download;

public abstract class Constants {
    public static String TAG;

}
