// Stand-in for Cloud Firestore's CollectionReference (part of the Firestore stand-in).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Objects;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new ArrayList<>(), 0);
    }

    public DocumentReference document(String documentPath) {
        Objects.requireNonNull(documentPath, "Provided document path must not be null.");
        if (documentPath.isEmpty()) throw new IllegalArgumentException("Provided document path must not be empty.");
        // Any nested path is joined; Firestore throws unless it names a document.
        return new DocumentReference(db, path + "/" + documentPath);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }
}
