/*
 * Serializable pair of byte counts for a download's progress. Its toString gives, for example,
 * "Progress{currentBytes=10, totalBytes=100}".
 */
package app.download;

import java.io.Serializable;

public class DownloadProgress implements Serializable {
    public long currentBytes;
    public long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Progress{");
        sb.append("currentBytes=").append(currentBytes);
        sb.append(", totalBytes=").append(totalBytes);
        sb.append('}');
        return sb.toString();
    }
}
