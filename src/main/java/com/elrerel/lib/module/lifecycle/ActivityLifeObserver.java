/*
 * Logs the lifecycle of one CommonBaseActivity. @OnLifecycleEvent binds each handler to one event,
 * and the handler writes the event name and the activity's local class name at error level under
 * the ActivityLifeObserver tag. Nothing fires until the caller adds the observer to a Lifecycle,
 * because it never registers itself. The same methods also implement CommonBaseActivityPresenter,
 * so they can be called directly as well.
 */
package com.elrerel.lib.module.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.interfaces.CommonBaseActivityPresenter;

/**
 * describe 观察者设计模式
 */
public class ActivityLifeObserver implements CommonBaseActivityPresenter, LifecycleObserver {
    private static final String TAG = "ActivityLifeObserver";
    /**
     * Held for the observer's whole life and dereferenced by every handler, so it must not be
     * null.
     */
    private CommonBaseActivity commonBaseActivity;

    public ActivityLifeObserver(CommonBaseActivity commonBaseActivity) {
        this.commonBaseActivity = commonBaseActivity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: "+commonBaseActivity.getLocalClassName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: "+commonBaseActivity.getLocalClassName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void onPause() {
        Log.e(TAG, "onPause: "+commonBaseActivity.getLocalClassName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        Log.e(TAG, "onResume: "+commonBaseActivity.getLocalClassName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void onStart() {
        Log.e(TAG, "onStart: "+commonBaseActivity.getLocalClassName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void onStop() {
        Log.e(TAG, "onStop: "+commonBaseActivity.getLocalClassName());
    }
}
