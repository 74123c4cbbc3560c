package app.download;

/** The downloader's set of executors (see AppExecutors). */
public interface CacheStore {
}
