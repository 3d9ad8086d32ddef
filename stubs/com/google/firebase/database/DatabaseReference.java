/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
 * served): a small working replacement that keeps the data in the app's process. Only the members
 * that the app and FirebaseUI 7.2.0 call.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, (this.path + "/" + path).replaceAll("^/+|/+$", ""));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) values.put(child(entry.getKey()).path, entry.getValue());
        db.write(values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        db.write(Collections.singletonMap(path, null));
        return Tasks.forResult(null);
    }
}
