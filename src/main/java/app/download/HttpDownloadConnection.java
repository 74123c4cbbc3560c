package app.download;

/** The downloader's connection type (plain HTTP); the task page only hands it to DownloadConfig. */
public class HttpDownloadConnection {
}
