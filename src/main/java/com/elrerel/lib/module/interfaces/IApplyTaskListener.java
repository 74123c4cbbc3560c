/*
 * Reports an apply result: success hands over a TaskDetail, failure carries nothing.
 */
package com.elrerel.lib.module.interfaces;

import com.elrerel.lib.module.bean.detail.TaskDetail;

public interface IApplyTaskListener {
    void applySuccess(TaskDetail taskDetail);
    void applyFailure();
}
