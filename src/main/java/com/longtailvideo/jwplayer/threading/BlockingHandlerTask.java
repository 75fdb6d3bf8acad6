package com.longtailvideo.jwplayer.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a callable on the handler's thread and waits for its result; on that thread it runs at
 * once.
 */
public final class BlockingHandlerTask<T> {
    private final Handler handler;
    private final Callable<T> callable;

    public BlockingHandlerTask(Handler handler, Callable<T> callable) {
        this.handler = handler;
        this.callable = callable;
    }

    public T getResult() {
        FutureTask<T> task = new FutureTask<>(callable);
        // On the handler's own thread, posting and then waiting would block the thread that must
        // run the task.
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        try {
            // Blocks until the task has run. A callable's exception arrives as ExecutionException
            // and is rethrown inside a RuntimeException.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }
}
