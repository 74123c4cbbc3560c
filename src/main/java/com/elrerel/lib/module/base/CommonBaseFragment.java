/*
 * Base for the SDK's tabs. onCreateView calls initData, inflates getLayout into rootView, and then
 * calls initView and afterViewInit, so initView can find views through rootView. fragmentSelected
 * runs on every onResume; when the pager resumes only the current tab, that means each time the
 * tab is shown.
 */
package com.elrerel.lib.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A task-wall tab: initData, its layout, initView, then afterViewInit; fragmentSelected each
 * time it is shown.
 */
public abstract class CommonBaseFragment extends Fragment {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData();
        rootView = inflater.inflate(getLayout(), container, false);
        initView();
        afterViewInit(savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentSelected();
    }

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initView();

    public void afterViewInit(Bundle savedInstanceState) {
    }

    public void fragmentSelected() {
    }
}
