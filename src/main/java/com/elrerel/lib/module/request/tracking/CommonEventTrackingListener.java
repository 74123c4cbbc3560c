package com.elrerel.lib.module.request.tracking;

/**
 *
 *  埋点
 * */
public interface CommonEventTrackingListener<T> {

    //请求失败
    void onFailure(String reason);

    //请求成功
    void onSuccess(T t);
}
