// Stand-in for the maker's private library mylibsutil (not served): the handle of a job started by UtilLib.doBackGround.
package mylibsutil.myinterface;

import java.util.concurrent.Future;

public class AsyncTaskLoader {
    private volatile boolean cancelled;
    private Future<?> future;

    public synchronized void setFuture(Future<?> future) {
        this.future = future;
        if (cancelled) future.cancel(true);
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
