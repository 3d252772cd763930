/*
 * Wraps another Executor so that cancel() stops its work. After cancellation, execute drops new
 * tasks at once. Tasks already handed to the delegate check the flag again when they start and
 * return without running.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableExecutor implements Executor {

    private final Executor delegate;
    private final AtomicBoolean cancelled = new AtomicBoolean();

    public CancellableExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable r) {
        if (cancelled.get()) return;
        delegate.execute(() -> runIfActive(r));
    }

    public void cancel() {
        cancelled.set(true);
    }

    private void runIfActive(Runnable r) {
        if (cancelled.get()) return;
        r.run();
    }


}
