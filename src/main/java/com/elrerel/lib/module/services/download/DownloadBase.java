/*
 * Empty abstract base with no members, so subclasses inherit nothing from it.
 */
package com.elrerel.lib.module.services.download;

public abstract class DownloadBase {

}
