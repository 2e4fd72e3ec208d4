/*
 * Drives one network request through a lifecycle guarded by the task's own monitor and forwards
 * each accepted step to a hook on UnderlyingNetworkTask. Callers use it in order: enqueue, then
 * prepare or markShouldNotExecute, then startExecution followed by completeRequest or fail,
 * possibly repeated while canRetry allows, and finally finish or remove. Each mutator first asks
 * tryTransition, and the matching hook runs only when the move is accepted, so an out-of-order
 * call is a silent no-op. The executor, both policies and the tag are only stored and handed back
 * through getters.
 */
package com.yandex.metrica.networktasks.api;

import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

/**
 * A NetworkTask is a wrapper of UnderlyingNetworkTask.
 * It implements a StateMachine. The initial state is EMPTY. Allowed Transitions are:
 * EMPTY              -> PENDING
 * PENDING            -> PREPARING, SHOULD_NOT_EXECUTE, FINISHED, REMOVED
 * PREPARING          -> EXECUTING, FINISHED, REMOVED
 * EXECUTING          -> SUCCESS, FAILED, FINISHED, REMOVED
 * SUCCESS            -> EXECUTING, FINISHED, REMOVED
 * FAILED             -> EXECUTING, FINISHED, REMOVED
 * SHOULD_NOT_EXECUTE -> FINISHED, REMOVED
 * FINISHED           -> REMOVED
 * REMOVED            -> none
 */
public class NetworkTask {

    private final Executor executor;
    private final IExecutionPolicy executionPolicy;
    private final ExponentialBackoffPolicy backoffPolicy;
    private final UnderlyingNetworkTask underlyingTask;
    /**
     * Read only by canRetry, where all of them must agree before another host is tried.
     */
    private final List<ShouldTryNextHostCondition> shouldTryNextHostConditions;
    private final String tag;

    /**
     * Read and written only inside synchronized methods or blocks on this object.
     */
    private TaskState state = TaskState.EMPTY;

    public NetworkTask(final Executor executor,
                       final IExecutionPolicy executionPolicy,
                       final ExponentialBackoffPolicy backoffPolicy,
                       final UnderlyingNetworkTask underlyingTask,
                       final List<ShouldTryNextHostCondition> shouldTryNextHostConditions,
                       final String tag) {
        this.executor = executor;
        this.executionPolicy = executionPolicy;
        this.backoffPolicy = backoffPolicy;
        this.underlyingTask = underlyingTask;
        this.shouldTryNextHostConditions = shouldTryNextHostConditions;
        this.tag = tag;
    }

    // True only if every given state may follow the current one
    private synchronized boolean isTransitionAllowed(final TaskState... taskStates) {
        Boolean result = true;
        final TaskState curState = state;
        for (final TaskState taskState : taskStates) {
            // Starts as false, so any target not switched to true below stays disallowed; for
            // example, PREPARING from EMPTY is rejected.
            Boolean boolRes = Boolean.FALSE;
            switch (taskState) {
                case PREPARING:
                case SHOULD_NOT_EXECUTE:
                    if (curState == TaskState.PENDING) {
                        boolRes = true;
                    } else if (curState == TaskState.REMOVED) {
                        boolRes = false;
                    }
                    break;
                case PENDING:
                    boolRes = curState == TaskState.EMPTY;
                    break;
                case FINISHED:
                    if (curState == TaskState.SUCCESS
                            || curState == TaskState.FAILED
                            || curState == TaskState.SHOULD_NOT_EXECUTE
                            || curState == TaskState.PENDING
                            || curState == TaskState.PREPARING
                            || curState == TaskState.EXECUTING) {
                        boolRes = true;
                    } else if (curState == TaskState.REMOVED) {
                        boolRes = false;
                    }
                    break;
                case EXECUTING:
                    if (curState == TaskState.PREPARING
                            || curState == TaskState.SUCCESS
                            || curState == TaskState.FAILED) {
                        boolRes = true;
                    } else if (curState == TaskState.REMOVED) {
                        boolRes = false;
                    }
                    break;
                case SUCCESS:
                case FAILED:
                    if (curState == TaskState.EXECUTING) {
                        boolRes = true;
                    } else if (curState == TaskState.REMOVED) {
                        boolRes = false;
                    }
                    break;
                case REMOVED:
                    // Removal is accepted from every state except EMPTY and REMOVED, so a task
                    // that was never enqueued cannot be removed and onTaskRemoved runs at most
                    // once.
                    boolRes = !(curState == TaskState.EMPTY) && curState != TaskState.REMOVED;
                    break;
                // EMPTY is never a valid target, so the lifecycle cannot be reset.
                case EMPTY:
                default:
                    break;
            }
            result = boolRes;

            // Stops at the first rejected target; with no arguments the loop never runs and the
            // result stays true.
            if (!Boolean.TRUE.equals(boolRes)) {
                break;
            }
        }
        return Boolean.TRUE.equals(result);
    }

    /**
     * Holding the lock across the check and the write makes them one atomic step; the nested lock
     * in isTransitionAllowed is reentrant.
     */
    private synchronized boolean tryTransition(final TaskState newState) {
        if (isTransitionAllowed(newState)) {
            state = newState;
            return true;
        } else {
            return false;
        }
    }

    public boolean completeRequest() {
        boolean completed = false;
        boolean result = false;
        synchronized (this) {
            // Both targets are allowed together only when the current state is EXECUTING.
            if (isTransitionAllowed(TaskState.SUCCESS, TaskState.FAILED)) {
                completed = true;
                // onRequestComplete runs under the lock, and its return value picks SUCCESS or
                // FAILED.
                result = underlyingTask.onRequestComplete();
                if (result) {
                    state = TaskState.SUCCESS;
                } else {
                    state = TaskState.FAILED;
                }
            }
        }

        // onPostRequestComplete runs outside the lock; the returned false means either that the
        // task was not executing or that the request was judged failed.
        if (completed) {
            underlyingTask.onPostRequestComplete(result);
        }
        return result;
    }

    public String getDescription() {
        return underlyingTask.description();
    }

    public Executor getExecutor() {
        return executor;
    }

    public String getTag() {
        return tag;
    }

    public void finish() {
        TaskState innerState;
        boolean transited;
        synchronized (this) {
            // The prior state is captured under the same lock as the transition, so the hooks
            // below reflect where the task finished from. For example, from SUCCESS both
            // onTaskFinished and onSuccessfulTaskFinished run, while from PENDING or EXECUTING
            // only onTaskFinished runs.
            innerState = state;
            transited = tryTransition(TaskState.FINISHED);
        }
        if (transited) {
            underlyingTask.onTaskFinished();

            if (innerState == TaskState.SUCCESS) {
                underlyingTask.onSuccessfulTaskFinished();
            } else if (innerState == TaskState.FAILED || innerState == TaskState.SHOULD_NOT_EXECUTE) {
                underlyingTask.onUnsuccessfulTaskFinished();
            }
        }
    }

    public boolean startExecution() {
        // Accepted from PREPARING, SUCCESS or FAILED, so every retry passes through here again.
        final boolean transited = tryTransition(TaskState.EXECUTING);
        if (transited) {
            // Prepare the url before every request
            underlyingTask.getFullUrlFormer().updateHost();
            // Built after updateHost so the URL returned by getUrl uses the host in effect for
            // this attempt.
            underlyingTask.getFullUrlFormer().buildUrl();

            underlyingTask.onPerformRequest();
        }
        return transited;
    }

    public RequestDataHolder getRequestDataHolder() {
        return underlyingTask.getRequestDataHolder();
    }

    public void remove() {
        final boolean transited = tryTransition(TaskState.REMOVED);
        if (transited) {
            underlyingTask.onTaskRemoved();
        }
    }

    /**
     * Accepted only from PENDING, in place of prepare.
     */
    public void markShouldNotExecute() {
        if (tryTransition(TaskState.SHOULD_NOT_EXECUTE)) {
            underlyingTask.onShouldNotExecute();
        }
    }

    public ExponentialBackoffPolicy getBackoffPolicy() {
        return backoffPolicy;
    }

    public UnderlyingNetworkTask getUnderlyingTask() {
        return underlyingTask;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return underlyingTask.getSslSocketFactory();
    }

    public void fail(final Throwable e) {
        // Accepted only from EXECUTING; unlike completeRequest, neither onRequestComplete nor
        // onPostRequestComplete is called.
        final boolean transited = tryTransition(TaskState.FAILED);
        if (transited) {
            underlyingTask.onRequestError(e);
        }
    }

    public ResponseDataHolder getResponseDataHolder() {
        return underlyingTask.getResponseDataHolder();
    }

    public IExecutionPolicy getExecutionPolicy() {
        return executionPolicy;
    }

    public boolean prepare() {
        // Returns false both when the task is not PENDING and when onCreateTask declines. In the
        // latter case the state remains PREPARING, from which only EXECUTING, FINISHED or REMOVED
        // can follow.
        boolean transited = tryTransition(TaskState.PREPARING);
        boolean result = false;
        if (transited) {
            result = underlyingTask.onCreateTask();
        }
        return result;
    }

    public String getUrl() {
        return underlyingTask.getFullUrlFormer().getUrl();
    }

    public boolean enqueue() {
        // Accepted only from EMPTY, so a second enqueue returns false and onTaskAdded runs once.
        boolean transited = tryTransition(TaskState.PENDING);
        if (transited) {
            underlyingTask.onTaskAdded();
        }
        return transited;
    }

    public RetryPolicyConfig getRetryPolicyConfig() {
        return underlyingTask.getRetryPolicyConfig();
    }

    /**
     * The check and the state read happen under the lock, so a concurrent finish or remove cannot
     * interleave.
     */
    public synchronized boolean canRetry() {
        final boolean hostAvailable = underlyingTask.getFullUrlFormer().hasMoreHosts();
        final int statusCode = underlyingTask.getResponseDataHolder().getResponseCode();
        boolean shouldTryNextHost = true;
        for (final ShouldTryNextHostCondition shouldTryNextHostCondition : shouldTryNextHostConditions) {
            // The && short-circuits, so once any condition returns false the remaining conditions
            // are not called; an empty list leaves the value true.
            shouldTryNextHost = shouldTryNextHost && shouldTryNextHostCondition.shouldTryNextHost(statusCode);
        }
        boolean running = state != TaskState.REMOVED && state != TaskState.FINISHED;
        // For example, with a host left and status 500, a single condition returning false makes
        // the result false even though the task is still running.
        return running && hostAvailable && shouldTryNextHost;
    }
}
