/*
 * Runs Rx tasks strictly one after another through one shared instance. enqueueTask adds a task to
 * a FIFO queue and calls executeTasks, which subscribes to the head task only when none is
 * running. Each task's unsubscribe callback clears the running flag and pulls the next task.
 * clear() empties the queue and bumps a generation counter so that callbacks from tasks started
 * earlier are ignored.
 */
package com.garvavel.rx;

import android.util.Log;

import com.garvavel.rx.model.Task;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskManager {

    private static final String TAG = "TaskManager";
    private static TaskManager sInstance = null;
    private Queue<Task> tasks;
    private AtomicBoolean executing;
    /**
     * Bumped by clear(); a running task keeps the value it started under so its unsubscribe
     * callback can tell whether clear() happened since.
     */
    private int generation;

    private TaskManager() {
        tasks = new LinkedList<>();
        executing = new AtomicBoolean(false);
    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static TaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public void clear() {
        Log.i(TAG, "clear()");
        tasks.clear();
        generation++;
        // Resetting the flag lets the next enqueued task start at once instead of waiting for the
        // cleared task to unsubscribe.
        executing.set(false);
    }

    public void enqueueTask(Task task) {
        Log.i(TAG, "enqueueTask()");
        tasks.add(task);
        executeTasks();
    }

    // Runs queued tasks one at a time; the next one starts when the current one unsubscribes.
    @SuppressWarnings("unchecked")
    private void executeTasks() {
        if (executing.get()) {
            Log.i(TAG, "executeTasks(): already executing, waiting in line...");
            return;
        }

        final Task task = tasks.poll();
        if (task != null) {
            Log.i(TAG, "TASK: " + task.hashCode() + ", executeTasks(): trying to execute queued task...");
            executing.set(true);
            final int taskGeneration = generation;

            task.getObservable()
                    .doOnUnsubscribe(() -> {
                        Log.i(TAG, "TASK: " + task.hashCode() + ", executeTasks(): unsubscribing...");
                        // Example: task A starts under generation 0, then clear() makes it 1 and
                        // task B starts; when A later unsubscribes, 0 != 1, so it returns without
                        // resetting B's flag or starting another task.
                        if (taskGeneration != generation) {
                            return;
                        }
                        executing.set(false);
                        executeTasks();
                    })
                    .subscribe(o -> {
                        Log.i(TAG, "TASK: " + task.hashCode() + ", executeTasks(): onNext()");
                        task.getOnNext().call(o);
                    }, o -> {
                        Log.i(TAG, "TASK: " + task.hashCode() + ", executeTasks(): onError():" + o.toString());
                        task.getOnError().call(o);
                    }, () -> Log.i(TAG, "TASK: " + task.hashCode() + ", executeTasks(): onCompleted()"));
        } else {
            Log.i(TAG, "executeTasks(): queue is empty");
        }
    }
}
