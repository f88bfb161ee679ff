// Stand-in for Firebase Realtime Database (not served here): a path in the in-memory JSON tree,
// optionally ordered by a child, starting at a number and limited to the first n children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final List<String> path;
    private final String orderBy;
    private final Double startAt;
    private final Integer limit;

    Query(List<String> path, String orderBy, Double startAt, Integer limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.startAt = startAt;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, startAt, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, orderBy, startAt, limit);
    }

    public Query startAt(double value) {
        return new Query(path, orderBy, value, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, true);
    }

    /** Removes the listener from this path, whichever query at this path it was added to. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(path, listener);
    }

    /** The query's answer as a fresh copy; called with the tree locked. */
    Object read() {
        Object value = FirebaseDatabase.copyAt(path);
        if (orderBy == null) {
            return value;
        }
        if (!(value instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object ordered = orderedValue(entry.getValue());
            if (startAt != null && !(ordered instanceof Number && ((Number) ordered).doubleValue() >= startAt)) {
                continue;
            }
            entries.add(entry);
        }
        // By the ordered child's value (absent, booleans, numbers, strings, objects), then by key.
        Comparator<Map.Entry<String, Object>> byValue = (a, b) -> compareValues(orderedValue(a.getValue()), orderedValue(b.getValue()));
        entries.sort(byValue.thenComparing(Map.Entry::getKey, FirebaseDatabase.KEY_ORDER));
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (limit != null && result.size() == limit) {
                break;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderedValue(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }
}
