/*
 * Empty ISchemeCallback whose subclasses override callback and requestSuccess as needed.
 */
package com.elrerel.lib.module.utils.scheme;

public class ITaskClickListener<T> implements ISchemeCallback<T> {


    @Override
    public void callback(T t) {

    }

    public void requestSuccess(){

    }
}
