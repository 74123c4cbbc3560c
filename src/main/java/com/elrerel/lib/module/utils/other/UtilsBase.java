/*
 * Declares an empty abstract base type with no members.
 */
package com.elrerel.lib.module.utils.other;

public abstract class UtilsBase {
}
