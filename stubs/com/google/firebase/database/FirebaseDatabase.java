// Stand-in for the Firebase Realtime Database client: the data tree lives in memory, loaded
// from <stubs.data>/database.json at first use, as nested TreeMaps with String/Number/Boolean leaves.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final File folder;
    private Map<String, Object> root;
    private String error;

    private FirebaseDatabase(File folder) {
        this.folder = folder;
    }

    /** A new instance when the stubs.data property names another folder. */
    public static synchronized FirebaseDatabase getInstance() {
        // The real client reads no such property; in this stub a changed stubs.data folder gives a
        // fresh instance, which loads its tree again from the new folder.
        File folder = new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile();
        if (instance == null || !instance.folder.equals(folder)) {
            instance = new FirebaseDatabase(folder);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, null);
    }

    private void load() {
        if (root != null) {
            return;
        }
        root = new TreeMap<String, Object>();
        File file = new File(folder, "database.json");
        if (file.isFile()) {
            try {
                root = fromJson(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                error = e.toString();
            }
        }
    }

    private static Map<String, Object> fromJson(JSONObject object) throws Exception {
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return map;
    }

    /** Error from loading database.json, or null. */
    synchronized String loadError() {
        load();
        return error;
    }

    /** A copy of the value at the path, or null. */
    synchronized Object get(List<String> path) {
        load();
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    /**
     * Writes change only the in-memory tree and are never saved back to database.json, so they are
     * lost once the instance is replaced; the real client sends them to the server.
     */
    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        load();
        Map<String, Object> parent = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            if (!(parent.get(segment) instanceof Map)) {
                parent.put(segment, new TreeMap<String, Object>());
            }
            parent = (Map<String, Object>) parent.get(segment);
        }
        parent.put(path.get(path.size() - 1), value);
    }

    /** Adds delta to the number at the path, a missing or other value counting as 0. */
    synchronized void increment(List<String> path, long delta) {
        Object old = get(path);
        set(path, (old instanceof Number ? ((Number) old).longValue() : 0) + delta);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }
}
