package app.chain;

import static org.junit.Assert.assertEquals;

import app.callback.Requester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The first-scene check chain (GameFirstSceneTask): its checks run one after another, and a check
 * that asks for a retry (UpgradeShowInterceptor) runs once more after the others.
 */
public class TaskRetryableTest {
    private final List<String> runs = new ArrayList<>();

    /** Records its run; asks for a retry when it can; completes at once unless told to wait. */
    private class Check implements Requester {
        private final String name;
        private final boolean retries;
        Requester.Callback pending;
        private final boolean waits;

        Check(String name, boolean retries, boolean waits) {
            this.name = name;
            this.retries = retries;
            this.waits = waits;
        }

        @Override
        public void request(Callback callback) {
            runs.add(name + (callback instanceof TaskRetryable ? "" : " (retry)"));
            if (retries && callback instanceof TaskRetryable) {
                ((TaskRetryable) callback).retry(this);
            }
            if (waits) {
                pending = callback;
            } else {
                callback.onComplete();
            }
        }
    }

    @Test
    public void nextCheckStartsOnlyWhenThePreviousCompletes() {
        Check slow = new Check("slow", false, true);
        new TaskRetryable.Chain().addInterceptor(slow).addInterceptor(new Check("next", false, false)).build().execute();
        assertEquals(Arrays.asList("slow"), runs);

        slow.pending.onComplete();
        slow.pending.onComplete();
        assertEquals(Arrays.asList("slow", "next"), runs);
    }

    @Test
    public void retriedCheckRunsOnceMoreAfterTheOthers() {
        new TaskRetryable.Chain()
                .addInterceptor(new Check("upgrade", true, false))
                .addInterceptor(new Check("permission", false, false))
                .build().execute();

        assertEquals(Arrays.asList("upgrade", "permission", "upgrade (retry)"), runs);
    }
}
