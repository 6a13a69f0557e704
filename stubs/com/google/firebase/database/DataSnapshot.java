// Stand-in for a Firebase Realtime Database snapshot: a key and a copy of the value at that node
// (nested TreeMaps with String/Number/Boolean leaves, or null).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** Maps the node into a new valueType, each child into the field of its name. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return null;
        }
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = valueType.getDeclaredField((String) entry.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                Object child = entry.getValue();
                field.set(object, field.getType() == int.class ? ((Number) child).intValue() : child);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not convert to " + valueType.getName(), e);
        }
    }
}
