/*
 * A failure gives an error message; a success gives the saved picture's path.
 */
package com.torravio.app.task.jtrw.impl;

/** Hears whether a picture was saved to the album. */
public interface OnSaveImageListener {
    void onSaveFailure(String errorMessage);

    void onSaveSuccess(String path);
}
