/*
 * One-method callback that receives the view, the key code and the full KeyEvent.
 */
package com.torravio.app.task.jtrw.impl;

import android.view.KeyEvent;
import android.view.View;

/** Hears key presses on the web view; true when handled. */
public interface OnKeyListener {
    boolean onKeyDown(View view, int keyCode, KeyEvent event);
}
