// Stand-in for the tasks library's Task: every task the stand-ins return is already complete with a result,
// so a success listener is called at once on the calling thread. Leaves out failure, cancellation,
// executors and continuations. forResult lives in the real library's Tasks class.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public T getResult() {
        return result;
    }
}
