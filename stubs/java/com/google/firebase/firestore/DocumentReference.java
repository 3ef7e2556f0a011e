// Stand-in for Cloud Firestore's DocumentReference (part of the Firestore stand-in): reads and
// writes one document of the in-memory store; results come as completed Tasks, whose listeners
// run on the main thread as with the real client.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        Objects.requireNonNull(collectionPath, "Provided collection path must not be null.");
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, db.read(path)));
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        db.write(path, DataMapper.toData(data), options != null && options.merging);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        try {
            // Dotted field names stay literal top-level keys here, while the real client reads
            // them as paths into nested maps.
            db.update(path, fields(field, value, moreFieldsAndValues));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        db.remove(path);
        return Tasks.forResult(null);
    }

    static Map<String, Object> fields(String field, Object value, Object... more) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, DataMapper.toValue(value));
        // An unpaired last argument is dropped here, while the real client throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < more.length; i += 2) {
            fields.put((String) more[i], DataMapper.toValue(more[i + 1]));
        }
        return fields;
    }
}
