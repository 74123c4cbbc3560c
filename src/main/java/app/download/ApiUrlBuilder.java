/*
 * Turns a server path into a request URL by putting the host from a system property in front, and
 * passes an absolute URL through unchanged.
 */
package app.download;

/**
 * Builds the task server's URLs. The host is the system property mzq.server; the code names no
 * host of its own, so without the setting the path stays relative and requests fail.
 */
public final class ApiUrlBuilder {
    private ApiUrlBuilder() {
    }

    /** A full URL (as the server hands out) is kept; a path is put under the server's host. */
    public static String buildUrl(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return System.getProperty("mzq.server", "") + pathOrUrl;
    }
}
