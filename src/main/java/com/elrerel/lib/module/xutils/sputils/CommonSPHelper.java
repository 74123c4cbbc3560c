/*
 * An empty class with no fields or methods.
 */
package com.elrerel.lib.module.xutils.sputils;

public class CommonSPHelper {
}
