// Stand-in for the tasks library's OnSuccessListener: receives a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
