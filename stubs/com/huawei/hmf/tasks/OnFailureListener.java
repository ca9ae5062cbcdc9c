/* Stand-in for the Huawei scan kit (not served): told the error of a task. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
