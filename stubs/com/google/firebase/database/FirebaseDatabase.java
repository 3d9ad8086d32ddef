/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
 * served): a small working replacement that keeps the data in the app's process. Only the members
 * that the app and FirebaseUI 7.2.0 call.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/** One data tree behind every reference; listeners hear of each change on the main thread. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listening = new ArrayList<>();

    /** A value or child listener on a query, and the value that it was last told of. */
    private static class Listening {
        final Query query;
        final Object listener;
        final boolean child;
        boolean told;
        Object value;

        Listening(Query query, Object listener, boolean child) {
            this.query = query;
            this.listener = listener;
            this.child = child;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** A copy of the node at the path, or null; empty nodes don't exist. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            Object value = copy(child.getValue());
            if (value != null) copy.put((String) child.getKey(), value);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Sets (or, with null, deletes) the value at each path, then tells the listeners. */
    @SuppressWarnings("unchecked")
    void write(Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String[] keys = entry.getKey().split("/");
                Map<String, Object> node = root;
                for (int i = 0; i < keys.length - 1; i++) {
                    if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new TreeMap<>());
                    node = (Map<String, Object>) node.get(keys[i]);
                }
                Object value = ServerValue.TIMESTAMP.equals(entry.getValue()) ? System.currentTimeMillis() : entry.getValue();
                if (value == null) node.remove(keys[keys.length - 1]);
                else node.put(keys[keys.length - 1], value);
            }
        }
        for (Listening each : new ArrayList<>(listening)) deliver(each);
    }

    void listen(Query query, Object listener, boolean child) {
        Listening each = new Listening(query, listener, child);
        listening.add(each);
        deliver(each);
    }

    void unlisten(Object listener, boolean child) {
        listening.removeIf(each -> each.listener == listener && each.child == child);
    }

    private void deliver(Listening each) {
        DataSnapshot now = each.query.snapshot();
        Object before = each.value;
        boolean first = !each.told;
        each.told = true;
        each.value = now.getValue();
        List<Runnable> events = new ArrayList<>();
        if (!each.child) {
            if (first || !Objects.equals(before, now.getValue())) events.add(() -> ((ValueEventListener) each.listener).onDataChange(now));
        } else {
            childEvents((ChildEventListener) each.listener, before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap(), now, events);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable event : events) {
            main.post(() -> {
                if (listening.contains(each)) event.run();
            });
        }
    }

    /** The events that turn the children the listener was last told of into the current ones. */
    private static void childEvents(ChildEventListener listener, Map<?, ?> before, DataSnapshot now, List<Runnable> events) {
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : now.getChildren()) children.add(child);
        List<Object> shown = new ArrayList<>(before.keySet());
        for (Object key : before.keySet()) {
            if (!now.child((String) key).exists()) {
                shown.remove(key);
                DataSnapshot gone = new DataSnapshot(now.getRef().child((String) key), before.get(key));
                events.add(() -> listener.onChildRemoved(gone));
            }
        }
        for (int i = 0; i < children.size(); i++) {
            DataSnapshot child = children.get(i);
            String previous = i == 0 ? null : children.get(i - 1).getKey();
            int at = shown.indexOf(child.getKey());
            if (at < 0) {
                shown.add(i, child.getKey());
                events.add(() -> listener.onChildAdded(child, previous));
                continue;
            }
            if (at != i) {
                shown.add(i, shown.remove(at));
                events.add(() -> listener.onChildMoved(child, previous));
            }
            if (!Objects.equals(before.get(child.getKey()), child.getValue())) {
                events.add(() -> listener.onChildChanged(child, previous));
            }
        }
    }
}
