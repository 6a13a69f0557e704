// Stand-in for a Firebase Realtime Database reference: a path into the in-memory tree of
// FirebaseDatabase. Reads are delivered later on the main thread, like the real client.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<String>();

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        if (path != null) {
            this.path.addAll(path);
        }
    }

    public DatabaseReference child(String path) {
        DatabaseReference child = new DatabaseReference(database, this.path);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                child.path.add(segment);
            }
        }
        return child;
    }

    /**
     * Writes the object's bean properties (its getters) under this node, replacing what was there;
     * a ServerValue increment is added to the number stored here instead.
     */
    public void setValue(Object value) {
        if (value instanceof ServerValue.Increment) {
            database.increment(path, ((ServerValue.Increment) value).delta);
            return;
        }
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && !name.equals("getClass") && method.getParameterTypes().length == 0
                    && !Modifier.isStatic(method.getModifiers())) {
                try {
                    Object property = method.invoke(value);
                    if (property != null) {
                        map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), property);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Could not read " + name, e);
                }
            }
        }
        database.set(path, map);
    }

    public void keepSynced(boolean keepSynced) {
        // Nothing to do: the tree is local.
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String error = database.loadError();
                if (error != null) {
                    listener.onCancelled(new DatabaseError(error));
                } else {
                    String key = path.isEmpty() ? null : path.get(path.size() - 1);
                    listener.onDataChange(new DataSnapshot(key, database.get(path)));
                }
            }
        });
    }
}
