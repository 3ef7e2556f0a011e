// Stand-in for Cloud Firestore's WriteBatch (part of the Firestore stand-in): writes queued here
// reach the in-memory store all together on commit, or none of them does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    interface Op {
        void apply() throws Exception;
    }

    private final FirebaseFirestore db;
    private final List<Op> ops = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        return set(ref, data, null);
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        Map<String, Object> fields = DataMapper.toData(data);
        ops.add(() -> db.write(ref.getPath(), fields, options != null && options.merging));
        return this;
    }

    public WriteBatch update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = DocumentReference.fields(field, value, moreFieldsAndValues);
        ops.add(() -> db.update(ref.getPath(), fields));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        ops.add(() -> db.remove(ref.getPath()));
        return this;
    }

    /**
     * Committing again applies every queued write once more, while a real batch throws
     * IllegalStateException on any use after commit().
     */
    public Task<Void> commit() {
        try {
            db.commit(ops);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
