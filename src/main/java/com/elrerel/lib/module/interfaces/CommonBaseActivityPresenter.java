/*
 * Declares one callback per activity lifecycle step, for a page presenter to implement.
 */
package com.elrerel.lib.module.interfaces;

/**
 * The lifecycle steps of a task-wall page.
 */
public interface CommonBaseActivityPresenter {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
