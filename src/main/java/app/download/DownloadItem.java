/*
 * A plain mutable record whose fields start as 0 and null.
 */
package app.download;

/** One download record: its id and where its file goes. */
public class DownloadItem {
    public int id;
    public String dirPath;
    public String fileName;
}
