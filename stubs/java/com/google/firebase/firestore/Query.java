// Stand-in for Cloud Firestore's Query (part of the Firestore stand-in): equality filters and a
// limit over the documents directly in one collection of the in-memory store, by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;
    private final long limit;

    Query(FirebaseFirestore db, String path, List<Object[]> filters, long limit) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, DataMapper.toValue(value)});
        return new Query(db, path, more, limit);
    }

    /**
     * A limit of zero or below means no limit in this stub, while the real Query.limit throws
     * IllegalArgumentException for it.
     */
    public Query limit(long limit) {
        return new Query(db, path, filters, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (String docPath : db.children(path)) {
            Map<String, Object> data = db.read(docPath);
            if (data == null || !matches(data)) continue;
            if (limit > 0 && docs.size() >= limit) break;
            docs.add(new QueryDocumentSnapshot(new DocumentReference(db, docPath), data));
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            if (!data.containsKey((String) f[0])) return false;
            Object actual = data.get((String) f[0]);
            if (actual instanceof Number && f[1] instanceof Number) {
                if (((Number) actual).doubleValue() != ((Number) f[1]).doubleValue()) return false;
            } else if (!Objects.equals(actual, f[1])) {
                return false;
            }
        }
        return true;
    }
}
