package apmcallback;

import apm.event.EventBase;

/**
 * Receives each APM event once its fields are complete, to send it on.
 */
public interface DataDoneCallback {
    void onEventDataDone(EventBase event);
}
