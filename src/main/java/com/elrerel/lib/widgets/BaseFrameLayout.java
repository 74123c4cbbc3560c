/*
 * Abstract FrameLayout base whose constructors inflate the layout from getLayout into this view,
 * then call initData and then initView. Because of that order, views already exist when initData
 * reads attributes, and initView sees whatever initData set up. It also keeps the last item passed
 * to renderView, plus a key array and a map that callers can set and read.
 */
package com.elrerel.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFrameLayout<T>  extends FrameLayout {
    public String[] paramsKey;
    public Map<String, Object> paramsMap = new HashMap<>();
    public T tempData;
    public BaseFrameLayout(@NonNull Context context) {
        super(context);
        // This runs inside the superclass constructor, before any subclass field initializers. A
        // subclass field that has its own initializer will overwrite any value assigned to it in
        // getLayout, initData or initView.
        View.inflate(getContext(), getLayout(), this);
        initData(null);
        initView();
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), getLayout(), this);
        initData(attrs);
        initView();
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), getLayout(), this);
        initData(attrs);
        initView();
    }

    /**
     *
     * @return View.inflate(getContext(), getLayout(), this);中参数
     */
    public abstract int getLayout();
    /**
     * 初始化View，findViewById等操作在该方法中进行
     */
    public abstract void initView();
    /**
     * 初始化数据,初始化属性值，读取attr数值等操作在该方法中进行，方便重写通过判断attrs的值重新定义view的样式
     */
    public abstract void initData(AttributeSet attributeSet);

    /**
     * 保存用于渲染视图的数据，子类可重写以将数据绑定到view
     */
    public void renderView(T data){
        this.tempData = data;
    }
    public void setParamsKey(String ... paramsKey){
        this.paramsKey = paramsKey;
    }
    public Map<String, Object> getParamsKeyValue() {
        return paramsMap;
    }

}
