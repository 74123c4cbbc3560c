/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.elrerel.lib.page.detail;

public abstract class DetailBase {
}
