// Stand-in for com.google.android.gms.tasks.Task (Play services tasks): an operation whose result
// is handed to the listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    /** The listener runs on the main thread, and not once the activity is destroyed. */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);
}
