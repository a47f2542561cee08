/*
 * Runs submitted tasks one at a time, in submission order, on the single worker thread each
 * instance creates.
 */
package com.quadarix.mapssdk;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@AnyThread
class SingleThreadExecutor
{
    static final String TAG = "ah";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    final void execute( @NonNull Runnable task )
    {
        executor.execute( task );
    }
}
