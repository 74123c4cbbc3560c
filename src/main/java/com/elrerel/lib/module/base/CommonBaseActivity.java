/*
 * Base for the SDK's pages, fixing the order in which a page is built. onCreate registers a
 * lifecycle observer, calls beforeViewInit, sets the layout from getLayout, and then calls
 * initView and afterViewInit. Subclasses should look up views in initView, because only then is
 * the layout set. Permission results are passed on to PermissionHelper so requests made through it
 * get their answers.
 */
package com.elrerel.lib.module.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.elrerel.lib.module.lifecycle.ActivityLifeObserver;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.PermissionHelper;

/**
 * A task-wall page: beforeViewInit, then its layout, initView and afterViewInit.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new ActivityLifeObserver(this));
        beforeViewInit(savedInstanceState);
        // beforeViewInit runs before this point, so no views from the layout exist yet when it
        // runs.
        setContentView(getLayout());
        initView();
        afterViewInit(savedInstanceState);
    }

    public abstract int getLayout();

    public abstract void initView();

    public void beforeViewInit(Bundle savedInstanceState) {
    }

    public void afterViewInit(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionsResult(requestCode, grantResults);
    }

    /**
     * Makes the spacer as tall as the status bar, for pages drawn under it.
     */
    public void refreshStateBar(View spacer) {
        // A null spacer is ignored, for layouts that have no spacer view.
        if (spacer == null) {
            return;
        }
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = CommonViewUtils.getStatusBarHeight(this);
        spacer.setLayoutParams(params);
    }
}
