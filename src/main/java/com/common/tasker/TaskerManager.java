/*
 * Turns an XML task graph into a queued TaskProject and starts queued projects on demand. load()
 * reads start tags in document order, creates each task by reflection, adds it to a single
 * builder, and wires its after names through a map of tasks already seen. The caller's
 * TaskerListener and TaskerMonitor are wrapped as the project's listener and timing callback.
 * start() drains the queue, so each loaded project starts once.
 */
package com.common.tasker;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs task graphs written in XML:
 * <pre>
 * &lt;project name="START"&gt;
 *     &lt;task name="A" class="com.example.ATask"/&gt;
 *     &lt;task name="B" class="com.example.BTask" after="A"/&gt;
 * &lt;/project&gt;
 * </pre>
 * Each task is a {@link Task} subclass with a public no-argument constructor; {@code after} names
 * tasks defined above it, separated by commas. load() builds the project, start() starts every
 * project loaded since the last start. An empty document loads nothing.
 */
public class TaskerManager {

    private static TaskerManager instance;

    private final List<TaskProject> loaded = new ArrayList<>();

    public static synchronized TaskerManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskerManager();
        }
        return instance;
    }

    public void load(InputStream in, final TaskerListener listener, final TaskerMonitor monitor) {
        TaskProject.TaskProjectBuilder builder = new TaskProject.TaskProjectBuilder();
        Map<String, Task> byName = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Every project element feeds the same builder; with two of them, the last name
                // wins and all tasks form one project.
                if ("project".equals(parser.getName())) {
                    builder.setProjectName(parser.getAttributeValue(null, "name"));
                } else if ("task".equals(parser.getName())) {
                    // A missing class, or one without a usable no-argument constructor, becomes
                    // IllegalArgumentException; a class that is not a Task fails the cast with
                    // ClassCastException.
                    Task task = newTask(parser.getAttributeValue(null, "class"));
                    task.setName(parser.getAttributeValue(null, "name"));
                    // Added before its after names are read, because builder.after() attaches each
                    // edge to the last added task.
                    builder.add(task);
                    String after = parser.getAttributeValue(null, "after");
                    if (after != null) {
                        // Example: after="A, B" splits into "A" and " B"; once trimmed, both are
                        // found, giving the task two predecessors.
                        for (String name : after.split(",")) {
                            Task predecessor = byName.get(name.trim());
                            // Only tasks defined earlier can be named, which also rules out cycles
                            // and a task naming itself.
                            if (predecessor == null) {
                                throw new IllegalArgumentException("task " + task.getName() + " is after unknown task " + name);
                            }
                            builder.after(predecessor);
                        }
                    }
                    // A repeated name replaces the entry, so later after references point at the
                    // newest task with that name.
                    byName.put(task.getName(), task);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error nothing is queued; the partly built project is dropped.
            throw new IllegalArgumentException("bad task graph", e);
        }
        if (byName.isEmpty()) {
            return;
        }
        // listener and monitor are called without null checks, so both must be non-null once the
        // document has a task.
        builder.setOnProjectExecuteListener(new ProjectExecuteListener() {
            @Override
            public void onProjectStart() {
                listener.onProjectStart();
            }

            @Override
            public void onProjectFinish() {
                listener.onProjectFinished();
            }

            @Override
            public void onTaskFinish(String taskName) {
                listener.onTaskFinished(taskName);
            }
        });
        builder.setOnGetMonitorRecordCallback(new MonitorRecordCallback() {
            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> record) {
                monitor.onTasksCostTime(record);
            }

            @Override
            public void onGetProjectExecuteTime(long costTime) {
                monitor.onTotalCostTime(costTime);
            }
        });
        synchronized (this) {
            loaded.add(builder.create());
        }
    }

    public void start() {
        List<TaskProject> toStart;
        synchronized (this) {
            // Snapshot and clear under the lock: each project starts once, and a load() during
            // this loop waits for the next start().
            toStart = new ArrayList<>(loaded);
            loaded.clear();
        }
        for (TaskProject project : toStart) {
            project.start();
        }
    }

    private static Task newTask(String className) {
        try {
            return (Task) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no task class " + className, e);
        }
    }
}
