/* Stand-in for the Huawei scan kit (not served): an already finished task; listeners are told its result at once. */
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
