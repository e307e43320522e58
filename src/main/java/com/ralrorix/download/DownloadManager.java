package com.ralrorix.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps the download tasks it is given and runs the queued tasks' requests on a worker thread,
 * whose response reaches the task's onResponse. Finished and failed tasks stay listed with their
 * state, so a failed one can be resumed.
 */
public class DownloadManager {
    private static DownloadManager instance;

    /** The context the tasks' requests are made with. */
    public Context context;

    private final ArrayList<DownloadTask> tasks   = new ArrayList<DownloadTask>();
    private final ArrayList<DownloadTask> running = new ArrayList<DownloadTask>();

    /** One request at a time, so a retry queued by a response starts after that response is done. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DownloadManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Lists the task, in place of an equal one, and queues it. */
    void addTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
            tasks.add(task);
        }
        queueTask(task);
    }

    void queueTask(final DownloadTask task) {
        synchronized (running) {
            running.add(task);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.getConnection().execute();
                } finally {
                    synchronized (running) {
                        running.remove(task);
                    }
                }
            }
        });
    }

    /** The listed task equal to the given one (same url and file), or null. */
    DownloadTask findTask(DownloadTask task) {
        synchronized (tasks) {
            int index = tasks.indexOf(task);
            return index < 0 ? null : tasks.get(index);
        }
    }

    /** Whether a request of the task is queued or under way. */
    boolean isRunning(DownloadTask task) {
        synchronized (running) {
            return running.contains(task);
        }
    }

    void removeTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /** Stores the task's new state in place of the listed one. */
    void updateTask(DownloadTask task) {
        synchronized (tasks) {
            int index = tasks.indexOf(task);
            if (index >= 0) {
                tasks.set(index, task);
            }
        }
    }

    /** Whether a finished task is reset and dropped from the list. */
    boolean isCompleteAllowed() {
        return false;
    }

    /** Whether a failed task is reset and dropped from the list. */
    boolean isRetryAllowed() {
        return false;
    }
}
