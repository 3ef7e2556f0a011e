// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): the app's own
// back end as one in-memory document store per process (path -> fields), filled at first use from
// the class path resource /firestore-seed.json ({"collection/doc": {fields}, ...}).
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final String SEED = "/firestore-seed.json";

    private static FirebaseFirestore instance;

    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();

    private FirebaseFirestore() {}

    /**
     * No FirebaseApp is needed here, while the real getInstance() throws IllegalStateException
     * when the default FirebaseApp has not been initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    /**
     * Host entry: drops every document and loads the seed file again.
     */
    public static void reset() {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            db.docs.clear();
            db.seed();
        }
    }

    public CollectionReference collection(String collectionPath) {
        Objects.requireNonNull(collectionPath, "Provided collection path must not be null.");
        // Any path is accepted here, while the real client rejects a path with an even number of
        // segments by throwing IllegalArgumentException.
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    private synchronized void seed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream(SEED)) {
            if (in == null) return;
            JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                docs.put(e.getKey(), DataMapper.toData(e.getValue()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load " + SEED, e);
        }
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : DataMapper.toData(data);
    }

    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> old = docs.get(path);
        if (merge && old != null) {
            Map<String, Object> merged = DataMapper.toData(old);
            mergeInto(merged, data);
            docs.put(path, merged);
        } else {
            docs.put(path, data);
        }
    }

    synchronized void update(String path, Map<String, Object> fields) throws Exception {
        Map<String, Object> old = docs.get(path);
        // A missing document fails with a plain Exception whose message starts with NOT_FOUND,
        // while the real client fails with a FirebaseFirestoreException of code NOT_FOUND.
        if (old == null) throw new Exception("NOT_FOUND: No document to update: " + path);
        Map<String, Object> updated = new LinkedHashMap<>(old);
        updated.putAll(fields);
        docs.put(path, updated);
    }

    synchronized void remove(String path) {
        docs.remove(path);
    }

    /**
     * The documents directly in a collection, ordered by document id.
     */
    synchronized List<String> children(String collectionPath) {
        String prefix = collectionPath + "/";
        List<String> paths = new ArrayList<>();
        for (String path : docs.tailMap(prefix).keySet()) {
            if (!path.startsWith(prefix)) break;
            if (path.indexOf('/', prefix.length()) < 0) paths.add(path);
        }
        return paths;
    }

    /**
     * Runs the writes of a batch all or none.
     */
    synchronized void commit(List<WriteBatch.Op> ops) throws Exception {
        TreeMap<String, Map<String, Object>> backup = new TreeMap<>(docs);
        try {
            for (WriteBatch.Op op : ops) op.apply();
        } catch (Exception e) {
            docs.clear();
            docs.putAll(backup);
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }
}
