/*
 * Callback base whose hooks are all empty, so a subclass overrides only the ones it needs.
 */
package com.elrerel.lib.module.interfaces;

public class CommonICallBack<T>{
    public void onStart(){};
    public void onCompleted(){};
    public void onFailure(){};
    public void onSuccess(T t){};
}
