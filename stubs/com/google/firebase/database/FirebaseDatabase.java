// Stand-in for Firebase Realtime Database (not served here): one in-memory JSON tree for the
// process, with value listeners that are always called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Keys that are 32-bit integers come first, in numeric order; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer intA = asInt(a);
        Integer intB = asInt(b);
        if (intA != null && intB != null) {
            return intA.compareTo(intB);
        }
        if (intA != null || intB != null) {
            return intA != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    // Push keys: 8 characters of time then 12 of a counter, from an alphabet in ASCII order.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    // Beans map through their getters and setters; properties the bean lacks are skipped.
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // The tree (nodes are TreeMaps; leaves String, Long, Double, Boolean) and the listeners,
    // both guarded by LOCK.
    private static final Object LOCK = new Object();
    private static final TreeMap<String, Object> ROOT = new TreeMap<>(KEY_ORDER);
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();
    private static long lastPushTime;
    private static long pushCount;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(segments(path));
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return Collections.unmodifiableList(result);
    }

    static String nextPushKey() {
        long time;
        long count;
        synchronized (LOCK) {
            lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
            time = lastPushTime;
            count = pushCount++;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
            time >>>= 6;
        }
        // The twelve characters after the time count pushes made in this process. Firebase instead
        // makes them random when the millisecond changes, and raises them by one only for keys
        // pushed within the same millisecond.
        for (int i = 19; i >= 8; i--) {
            key[i] = PUSH_CHARS.charAt((int) (count & 63));
            count >>>= 6;
        }
        return new String(key);
    }

    static void write(List<String> path, Object value) {
        Object node = value == null ? null : fromJson(MAPPER.valueToTree(value));
        synchronized (LOCK) {
            put(path, node);
            // Listeners at, above or below the written path hear the change if their answer moved.
            for (Registration registration : REGISTRATIONS) {
                if (!registration.once && related(registration.query.path, path)) {
                    Object current = registration.query.read();
                    if (!Objects.equals(current, registration.last)) {
                        post(registration, current);
                    }
                }
            }
        }
    }

    static void addListener(Query query, ValueEventListener listener, boolean once) {
        synchronized (LOCK) {
            Registration registration = new Registration(query, listener, once);
            REGISTRATIONS.add(registration);
            post(registration, query.read());
        }
    }

    static void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (LOCK) {
            REGISTRATIONS.removeIf(r -> r.listener == listener && r.query.path.equals(path));
        }
    }

    /** A copy of the node at the path, or null; called with the tree locked. */
    static Object copyAt(List<String> path) {
        Object node = ROOT.isEmpty() ? null : ROOT;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    static <T> T toBean(Object value, Class<T> valueType) {
        return MAPPER.convertValue(plain(value), valueType);
    }

    // Called with LOCK held; the snapshot is taken now, the listener runs later on the main looper
    // unless it has been removed by then.
    private static void post(Registration registration, Object value) {
        registration.last = value;
        List<String> path = registration.query.path;
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (LOCK) {
                if (!REGISTRATIONS.contains(registration)) {
                    return;
                }
                if (registration.once) {
                    REGISTRATIONS.remove(registration);
                }
            }
            registration.listener.onDataChange(snapshot);
        });
    }

    private static void put(List<String> path, Object node) {
        if (path.isEmpty()) {
            ROOT.clear();
            if (node instanceof Map) {
                ROOT.putAll((Map<String, Object>) node);
            }
            return;
        }
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> parent = ROOT;
        chain.add(parent);
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = parent.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (node == null) {
                    return;
                }
                next = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(path.get(i), next);
            }
            parent = (TreeMap<String, Object>) next;
            chain.add(parent);
        }
        String last = path.get(path.size() - 1);
        if (node != null) {
            parent.put(last, node);
            return;
        }
        parent.remove(last);
        // Parents left empty vanish.
        for (int i = chain.size() - 1; i > 0 && chain.get(i).isEmpty(); i--) {
            chain.get(i - 1).remove(path.get(i - 1));
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    /** JSON to tree: nulls and empty objects dropped, arrays kept as index-keyed nodes. */
    private static Object fromJson(JsonNode json) {
        if (json.isObject() || json.isArray()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            if (json.isObject()) {
                Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    putChild(node, field.getKey(), fromJson(field.getValue()));
                }
            } else {
                for (int i = 0; i < json.size(); i++) {
                    putChild(node, String.valueOf(i), fromJson(json.get(i)));
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (json.isIntegralNumber()) {
            return json.longValue();
        }
        if (json.isNumber()) {
            double number = json.doubleValue();
            return number == (long) number ? (Object) (long) number : (Object) number;
        }
        if (json.isBoolean()) {
            return json.booleanValue();
        }
        if (json.isTextual()) {
            return json.textValue();
        }
        return null;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> result = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    /** Tree to plain Maps and Lists for the bean mapper; index-keyed nodes become Lists again. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = asInt(key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                list.set(asInt(entry.getKey()), plain(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), plain(entry.getValue()));
        }
        return result;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
