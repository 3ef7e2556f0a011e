// Stand-in for Cloud Firestore's QueryDocumentSnapshot (part of the Firestore stand-in): a
// snapshot of a document that a query found, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
