package app.chain;

import app.callback.Requester;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A callback of the task chain that can take a requester back to run again: the chain runs it
 * once more after all the others. A run that is itself a retry gets a callback that is not
 * TaskRetryable, so a requester is retried at most once.
 */
public interface TaskRetryable {

    void retry(Requester requester);

    /**
     * Runs its requesters one after another: each starts when the one before completes.
     */
    class Chain {
        private final Deque<Requester> requesters = new ArrayDeque<>();
        private final Deque<Requester> retries = new ArrayDeque<>();

        public Chain addInterceptor(Requester requester) {
            requesters.add(requester);
            return this;
        }

        public Chain build() {
            return this;
        }

        public void execute() {
            runNext();
        }

        private synchronized Requester poll(boolean[] isRetry) {
            Requester requester = requesters.poll();
            if (requester == null) {
                requester = retries.poll();
                isRetry[0] = true;
            }
            return requester;
        }

        private void runNext() {
            boolean[] isRetry = {false};
            Requester requester = poll(isRetry);
            if (requester == null) {
                return;
            }
            requester.request(isRetry[0] ? new Step() : new RetryableStep());
        }

        private class Step implements Requester.Callback {
            private boolean completed;

            @Override
            public void onComplete() {
                synchronized (this) {
                    if (completed) {
                        return;
                    }
                    completed = true;
                }
                runNext();
            }
        }

        private class RetryableStep extends Step implements TaskRetryable {
            @Override
            public void retry(Requester requester) {
                synchronized (Chain.this) {
                    retries.add(requester);
                }
            }
        }
    }
}
