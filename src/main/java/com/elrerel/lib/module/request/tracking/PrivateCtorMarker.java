/*
 * Empty abstract type, used only as the parameter type of CommonEventTracking's public
 * constructor.
 */
package com.elrerel.lib.module.request.tracking;

public abstract class PrivateCtorMarker {
}
