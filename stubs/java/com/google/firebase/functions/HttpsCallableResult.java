// Stand-in for Cloud Functions' HttpsCallableResult (part of the Cloud Functions stand-in).
package com.google.firebase.functions;

public class HttpsCallableResult {

    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
