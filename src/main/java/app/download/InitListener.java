package app.download;

/** Marks the object that runs the SDK init (AppInitTask); the task page keeps it to read its log. */
public interface InitListener {
}
