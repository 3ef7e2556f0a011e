// Stand-in for Cloud Functions' HttpsCallableReference (part of the Cloud Functions stand-in): one
// callable function; call() runs it and gives its result or its error as a completed Task.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {

    private final String region;
    private final String name;

    HttpsCallableReference(String region, String name) {
        this.region = region;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        try {
            return Tasks.forResult(new HttpsCallableResult(CloudFunctions.call(region, name, data)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
