/* Stand-in for the Huawei scan kit (not served): told the result of a task. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
