// Stand-in for the app's Cloud Functions back end (server code, not part of this tree): the five
// callable functions, deployed in europe-west1, working on the Firestore stand-in's store through
// its public API. Each needs a signed-in caller (the FirebaseAuth stand-in's current user) and acts
// on that user's data only. Errors carry the callable error code at the start of their message.
package com.google.firebase.functions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class CloudFunctions {

    private static final String REGION = "europe-west1";
    private static final List<String> TOKENIZATION_TYPES = Arrays.asList("APP_FP", "APP_CP", "APP_CP_NFC");

    private CloudFunctions() {}

    @SuppressWarnings("unchecked")
    static Object call(String region, String name, Object data) throws Exception {
        if (!REGION.equals(region)) throw new Exception("NOT_FOUND: no function " + name + " in " + region);
        Map<String, Object> args = data instanceof Map ? (Map<String, Object>) data : Collections.emptyMap();
        FirebaseUser caller = FirebaseAuth.getInstance().getCurrentUser();
        if (caller == null) throw new Exception("UNAUTHENTICATED: the caller is not signed in");
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        switch (name) {
            case "deleteUserData":
                deleteUserData(db, own(caller, arg(args, "uid")));
                return null;
            case "deleteSeDevice":
                deleteSeDevice(db, own(caller, arg(args, "uid")), arg(args, "seid"));
                return null;
            case "getSeidPatchScript":
                return getSeidPatchScript(db, own(caller, arg(args, "userId")), arg(args, "oldSeid"));
            case "confirmSeidPatchScript":
                confirmSeidPatchScript(db, caller, arg(args, "id"));
                return null;
            case "storeSuccessfulTokenization":
                storeSuccessfulTokenization(db, own(caller, arg(args, "userId")), args);
                return null;
            default:
                throw new Exception("NOT_FOUND: no function " + name + " in " + region);
        }
    }

    /**
     * The user's document with its devices: the host device and each SE device with its applets.
     */
    private static void deleteUserData(FirebaseFirestore db, String uid) {
        DocumentReference user = db.collection("users").document(uid);
        DocumentReference se = user.collection("devices").document("se");
        for (QueryDocumentSnapshot device : se.collection("list").get().getResult()) {
            deleteWithApplets(device.getReference());
        }
        for (QueryDocumentSnapshot device : user.collection("devices").get().getResult()) {
            device.getReference().delete();
        }
        user.delete();
    }

    /**
     * The user's record of the SE device and the SEID registry of that element (its applets are
     * gone after a factory reset, and the next boarding registers it again).
     */
    private static void deleteSeDevice(FirebaseFirestore db, String uid, String seid) {
        deleteWithApplets(db.collection("users").document(uid).collection("devices").document("se")
                .collection("list").document(seid));
        DocumentReference registry = db.collection("seids").document(seid);
        for (QueryDocumentSnapshot applet : registry.collection("payment").get().getResult()) {
            applet.getReference().delete();
        }
        registry.delete();
    }

    private static void deleteWithApplets(DocumentReference device) {
        for (QueryDocumentSnapshot applet : device.collection("applets").get().getResult()) {
            applet.getReference().delete();
        }
        device.delete();
    }

    /**
     * A script that writes a corrected SEID into the element (PUT DATA, tag 0001) and reads it
     * back; the new SEID keeps the old one's layout with its unset block (bytes 2-11) filled from
     * the old SEID, so a repeated request gives the same SEID. Recorded in seidPatches/{id} until
     * confirmed. Answers the JSON of {id, apduScript: {apdus, seid}}.
     */
    private static String getSeidPatchScript(FirebaseFirestore db, String uid, String oldSeid) throws Exception {
        String old = oldSeid.toUpperCase(Locale.US);
        if (!old.matches("[0-9A-F]{84}")) throw new Exception("INVALID_ARGUMENT: malformed SEID");
        String newSeid = old.substring(0, 4) + sha256Hex("seid-patch|" + old).substring(0, 20) + old.substring(24);

        String id = UUID.randomUUID().toString();
        Map<String, Object> patch = new HashMap<>();
        patch.put("userId", uid);
        patch.put("oldSeid", old);
        patch.put("newSeid", newSeid);
        patch.put("confirmed", false);
        patch.put("created", System.currentTimeMillis());
        db.collection("seidPatches").document(id).set(patch);

        List<Map<String, Object>> apdus = new ArrayList<>();
        apdus.add(apdu("00A4040008A00000015100000000", "Select ISD", "SELECT_ISD"));
        apdus.add(apdu("80DA00012A" + newSeid, "Write SEID", "GENERIC"));
        apdus.add(apdu("80CA000100", "Get SEID", "GET_SEID"));
        Map<String, Object> script = new LinkedHashMap<>();
        script.put("apdus", apdus);
        script.put("seid", newSeid);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", id);
        response.put("apduScript", script);
        return new Gson().toJson(response);
    }

    private static void confirmSeidPatchScript(FirebaseFirestore db, FirebaseUser caller, String id) throws Exception {
        DocumentReference ref = db.collection("seidPatches").document(id);
        DocumentSnapshot patch = ref.get().getResult();
        if (!patch.exists()) throw new Exception("NOT_FOUND: no SEID patch " + id);
        own(caller, patch.getString("userId"));
        ref.update("confirmed", true, "confirmedAt", System.currentTimeMillis());
    }

    private static void storeSuccessfulTokenization(FirebaseFirestore db, String uid, Map<String, Object> args)
            throws Exception {
        String type = arg(args, "tokenizationType");
        if (!TOKENIZATION_TYPES.contains(type)) throw new Exception("INVALID_ARGUMENT: tokenizationType " + type);
        Map<String, Object> record = new HashMap<>();
        record.put("seid", arg(args, "seid"));
        record.put("tokenizationType", type);
        record.put("manufacturer", arg(args, "manufacturer"));
        record.put("userId", uid);
        record.put("bin", arg(args, "bin"));
        if (args.get("sku") != null) record.put("sku", args.get("sku"));
        record.put("timestamp", System.currentTimeMillis());
        db.collection("tokenizations").document(UUID.randomUUID().toString()).set(record);
    }

    private static Map<String, Object> apdu(String apdu, String description, String type) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("apdu", apdu);
        map.put("commandDescription", description);
        map.put("continueOnFailure", false);
        map.put("type", type);
        return map;
    }

    private static String arg(Map<String, Object> args, String key) throws Exception {
        Object value = args.get(key);
        if (!(value instanceof String) || ((String) value).isEmpty()) {
            throw new Exception("INVALID_ARGUMENT: " + key + " is required");
        }
        return (String) value;
    }

    private static String own(FirebaseUser caller, String uid) throws Exception {
        if (!caller.getUid().equals(uid)) throw new Exception("PERMISSION_DENIED: not the caller's data");
        return uid;
    }

    private static String sha256Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
