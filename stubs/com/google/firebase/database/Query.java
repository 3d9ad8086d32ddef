/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
 * served): a small working replacement that keeps the data in the app's process. Only the members
 * that the app and FirebaseUI 7.2.0 call.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Children ordered by key, or by a child's value, then cut by startAt, endAt and limitToFirst. */
public class Query implements Cloneable {
    final FirebaseDatabase db;
    final String path;
    private String orderBy;
    private String[] start;
    private String end;
    private int limit;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        try {
            return (Query) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Query orderByChild(String child) {
        Query query = copy();
        // A second orderByChild here just replaces the first one, unlike Firebase, which throws
        // when a query already has an order.
        query.orderBy = child;
        return query;
    }

    public Query startAt(String value) {
        return startAt(value, null);
    }

    public Query startAt(String value, String key) {
        Query query = copy();
        query.start = new String[]{value, key};
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        // Firebase throws IllegalArgumentException for a limit that is not positive, but this stub
        // takes any int, and zero or less leaves the snapshot uncut.
        query.limit = limit;
        return query;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public Task<DataSnapshot> get() {
        // Resolves at once from the in-process tree, whereas Firebase's get reads from the server
        // and completes later.
        return Tasks.forResult(snapshot());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener, true);
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object node = db.read(path);
        if (!(node instanceof Map) || orderBy == null && start == null && end == null && limit == 0) {
            return new DataSnapshot(getRef(), node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> {
            int order = compare(sortValue(a), sortValue(b));
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = sortValue(child);
            int fromStart = start == null ? 1 : compare(value, start[0]);
            if (fromStart < 0 || fromStart == 0 && start[1] != null && child.getKey().compareTo(start[1]) < 0) continue;
            if (end != null && compare(value, end) > 0) continue;
            if (limit > 0 && selected.size() == limit) break;
            selected.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(getRef(), selected.isEmpty() ? null : selected);
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        return orderBy == null || !(child.getValue() instanceof Map) ? null : ((Map<?, ?>) child.getValue()).get(orderBy);
    }

    /** The database's order of values: null, booleans, numbers, strings, then nodes. */
    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0 || a == null || a instanceof Map) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof Boolean ? Boolean.compare((Boolean) a, (Boolean) b) : ((String) a).compareTo((String) b);
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
