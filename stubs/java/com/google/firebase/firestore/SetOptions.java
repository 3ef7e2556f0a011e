// Stand-in for Cloud Firestore's SetOptions (part of the Firestore stand-in): merge() keeps the
// document's other fields and merges nested maps.
package com.google.firebase.firestore;

public final class SetOptions {

    final boolean merging;

    private SetOptions(boolean merging) {
        this.merging = merging;
    }

    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
