/*
 * Bridges a background load and a handler thread: run calls the loader on the current thread, and
 * the consumer later receives the value on the handler's thread.
 */
package provider;

import android.os.Handler;

import util.ResultListener;

import java.util.concurrent.Callable;

// Runs the loader, then posts its result to the consumer on the handler.
public final class ReplyRunnable<T> implements Runnable {
    public final Handler handler;
    public final Callable<T> loader;
    public final ResultListener<T> consumer;

    public ReplyRunnable(Handler handler, Callable<T> loader, ResultListener<T> consumer) {
        this.handler = handler;
        this.loader = loader;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        final T result;
        try {
            result = loader.call();
        } catch (Exception e) {
            // Any exception from the loader escapes run unchecked, and nothing is posted.
            throw new RuntimeException(e);
        }
        handler.post(() -> consumer.accept(result));
    }
}
