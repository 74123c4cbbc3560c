/*
 * Marker type that only extends Cloneable and declares no members.
 */
package app.download;

public interface CloneMarker extends Cloneable {
}
