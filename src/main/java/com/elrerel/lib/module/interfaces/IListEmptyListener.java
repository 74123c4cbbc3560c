/*
 * Single argument-free refresh callback; nothing is passed to the implementer.
 */
package com.elrerel.lib.module.interfaces;

public interface IListEmptyListener {
    void refresh();
}
