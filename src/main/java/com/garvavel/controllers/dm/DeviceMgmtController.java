/*
 * Wraps Firestore reads and writes and Firebase callable functions for device management as RxJava
 * 1 Observables, served from one lazily created shared instance. Each Firestore method builds its
 * document or collection reference when called. The request itself runs inside
 * Observable.unsafeCreate, so apart from the argument checks in getInstallScript and
 * getDeleteScript nothing happens until a subscriber arrives, and each new subscription sends a
 * fresh request. Data lives under users/{userId} (profile fields, a host device, and an SE device
 * list whose entries hold applets), seids/{seid} with a payment subcollection, config documents
 * for rules and an AID map, and scripts holding APDU scripts. getTokens chains getSeDevices and
 * getAppletSeDevice, the other methods stand alone, and a small in-memory cache of host device,
 * nickname and flag is filled only through setters and emptied by cleanup.
 */
package com.garvavel.controllers.dm;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;
import com.garvavel.cards.CardScheme;
import com.garvavel.cards.SchemeCardRule;
import com.garvavel.cards.UiCardRule;
import com.garvavel.controllers.dm.models.DmScript;
import com.garvavel.controllers.dm.models.DmUser;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.controllers.dm.models.SeidApplet;
import com.garvavel.controllers.dm.models.SeidCheckResponse;
import com.garvavel.controllers.dm.models.SeidPatchResponse;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class DeviceMgmtController {

    /**
     * Log tag passed to every LogUtils call in this class except the one inside getSchemeRules'
     * rule loop, which passes only the message.
     */
    private static final String TAG = "DeviceMgmtController";

    /**
     * Holds the single instance; written only by getInstance.
     */
    private static DeviceMgmtController instance;

    /**
     * Cached host device record. No Firestore method here reads or writes it; it changes only
     * through setHostDevice and cleanup, so it stays null until a caller stores one.
     */
    private HostDevice hostDevice;

    /**
     * Gson instance used only by getSeidPatchScript to parse the JSON string returned by the
     * callable.
     */
    private final Gson gson = new Gson();

    /**
     * Cached nickname kept apart from the Firestore nickname field; set only through setNickname
     * and cleared by cleanup.
     */
    private String nickname;

    /**
     * Cached flag that defaults to false and goes back to false in cleanup, unlike
     * isFitPayEnabled, which can emit null.
     */
    private boolean fitpayEnabled;

    /**
     * Private so instances come only from getInstance.
     */
    private DeviceMgmtController() {}

    /**
     * Double-checked lazy creation. The unlocked check skips the lock once the instance exists,
     * and the second check inside the lock keeps two threads racing on the first call from each
     * creating one.
     */
    public static DeviceMgmtController getInstance() {
        if (instance == null) {
            synchronized (DeviceMgmtController.class) {
                if (instance == null) {
                    instance = new DeviceMgmtController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the list of pre-tokenization card eligibility rules
     * @return The observable emitting the list of rules
     */
    public Observable<List<UiCardRule>> getPreTokCardRules() {
        // Reads the single document config/pretokCardRules and maps its rules field through
        // PreTokRules into UiCardRule objects.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference ref = db.collection("config").document("pretokCardRules");

        // The get call sits inside the create lambda, so no read happens before subscription and
        // each subscriber triggers its own read; the same pattern recurs in every method below.
        return Observable.unsafeCreate(s -> ref.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        // Three separate failures become errors: no snapshot, a mapping that
                        // yields null, and a mapped object whose rules list is null. An empty list
                        // is not an error and is emitted as it is.
                        if (doc == null) {
                            final String msg = "Pre-tokenization rules have not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(new Exception(msg));
                        } else {
                            // toObject returns null for a document that does not exist, so a
                            // missing config document ends in the deserialization-failure branch
                            // rather than the not-found one.
                            PreTokRules preTokRules = doc.toObject(PreTokRules.class);

                            if (preTokRules == null) {
                                final String msg = "Failed to deserialize pre-tokenization rules";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else if (preTokRules.getRules() == null) {
                                final String msg = "Pre-tokenization rules are missing";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else {
                                s.onNext(preTokRules.getRules());
                                s.onCompleted();
                            }
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve pre-tokenization rules");
                        // Forwards the Task's own exception so the subscriber sees the Firestore
                        // cause instead of a generic message.
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Returns payment schemes with the card eligibility rules
     * @return The list of payment schemes with the corresponding rules
     */
    public Observable<List<SchemeCardRule>> getSchemeRules() {
        // Reads config/schemeRules and turns each raw scheme/cardRule pair into a SchemeCardRule
        // keyed by the CardScheme enum.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference ref = db.collection("config").document("schemeRules");

        return Observable.unsafeCreate(s -> ref.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null) {
                            final String msg = "Scheme rules have not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(new Exception(msg));
                        } else {
                            SchemeRules schemeRules = doc.toObject(SchemeRules.class);

                            if (schemeRules == null) {
                                final String msg = "Failed to deserialize scheme rules";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else if (schemeRules.getRules() == null) {
                                final String msg = "Scheme rules are missing";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else {
                                // Capacity is the raw rule count; the final list can be shorter,
                                // because rules that fail conversion are dropped.
                                List<SchemeCardRule> rules = new ArrayList<>(schemeRules.getRules().size());

                                for (SchemeRule r : schemeRules.getRules()) {
                                    // CardScheme.valueOf matches constant names exactly and
                                    // case-sensitively. An unknown name throws
                                    // IllegalArgumentException and a null scheme throws
                                    // NullPointerException; both are caught, so only that rule is
                                    // dropped and the loop goes on. Example: three raw rules, one
                                    // with a scheme string that names no constant, give a list of
                                    // two. If every rule fails, an empty list is still emitted as
                                    // success.
                                    try {
                                        rules.add(new SchemeCardRule(CardScheme.valueOf(r.getScheme()), r.getCardRule()));
                                    } catch (Exception e) {
                                        LogUtils.e("Failed to process scheme rule: " + e.getMessage());
                                    }
                                }

                                s.onNext(rules);
                                s.onCompleted();
                            }
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve scheme rules");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Writes the device object to users/{userId}/devices/host with a plain set, so the stored
     * fields are replaced by the object's fields. On success the same instance passed in is
     * emitted back, not a re-read copy.
     */
    public Observable<HostDevice> registerHostDevice(String userId, HostDevice device) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("host");

        return Observable.unsafeCreate(s -> docRef.set(device)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Host device has been registered");
                    s.onNext(device);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Emits the nickname field of users/{userId}, or null. Only a failed read is an error.
     */
    public Observable<String> getUserNickname(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnSuccessListener(doc -> {
                    // A snapshot of a user document that does not exist still reaches the else
                    // branch, where getString finds no field and emits null, so "no user" and "no
                    // nickname" look the same to the subscriber.
                    if (doc == null) {
                        LogUtils.d(TAG, "User is not found");
                        s.onNext(null);
                        s.onCompleted();
                    } else {
                        s.onNext(doc.getString("nickname"));
                        s.onCompleted();
                    }
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Writes only the nickname field of the user document and emits true once the write succeeds.
     */
    public Observable<Boolean> setUserNickname(String userId, String nickname) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        Map<String, Object> data = new HashMap<>();
        data.put("nickname", nickname);

        // SetOptions.merge keeps the other fields of the user document, such as cpUserId and
        // fpEnabled, and creates the document if it does not exist yet.
        return Observable.unsafeCreate(s -> docRef.set(data, SetOptions.merge())
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "User nickname has been updated");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Emits a three-state value: the stored boolean, or null when the snapshot is null or the
     * fpEnabled field is absent. A subscriber that unboxes the value must check for null first.
     */
    public Observable<Boolean> isFitPayEnabled(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnSuccessListener(doc -> {
                    if (doc == null) {
                        LogUtils.d(TAG, "User is not found");
                        s.onNext(null);
                        s.onCompleted();
                    } else {
                        if (doc.contains("fpEnabled")) {
                            s.onNext(doc.getBoolean("fpEnabled"));
                        } else {
                            s.onNext(null);
                        }
                        s.onCompleted();
                    }
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Writes fpEnabled with merge, so the nickname and cpUserId on the same document are kept.
     */
    public Observable<Boolean> setFitPayEnabled(String userId, boolean enabled) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        Map<String, Object> data = new HashMap<>();
        data.put("fpEnabled", enabled);

        return Observable.unsafeCreate(s -> docRef.set(data, SetOptions.merge())
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "FitPay flag has been updated");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Builds a DmUser from the user document, copying only the fields that are present so absent
     * ones keep DmUser's defaults.
     */
    public Observable<DmUser> getUser(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnSuccessListener(doc -> {
                    // A user document that does not exist is not this branch; it has no fields, so
                    // contains is false for each and an empty DmUser is emitted rather than null.
                    if (doc == null) {
                        LogUtils.d(TAG, "User is not found");
                        s.onNext(null);
                        s.onCompleted();
                    } else {
                        DmUser user = new DmUser();
                        if (doc.contains("nickname")) {
                            user.setNickname(doc.getString("nickname"));
                        }
                        if (doc.contains("cpUserId")) {
                            user.setCpUserId(doc.getString("cpUserId"));
                        }
                        if (doc.contains("fpEnabled")) {
                            user.setFitpayEnabled(doc.getBoolean("fpEnabled"));
                        }

                        s.onNext(user);
                        s.onCompleted();
                    }
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * requiredExist decides how a missing host record is reported. Example: with false and no
     * document, the subscriber gets onNext(null) then onCompleted; with true it gets onError "Host
     * device not found".
     */
    public Observable<HostDevice> retrieveHostDevice(String userId, boolean requiredExist) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("host");

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        // Checks exists() as well as null, because Firestore returns a snapshot
                        // even when the document is absent.
                        if (doc == null || !doc.exists()) {
                            LogUtils.d(TAG, "No host devices found");
                            if (requiredExist) {
                                s.onError(new Exception("Host device not found"));
                            } else {
                                s.onNext(null);
                                s.onCompleted();
                            }
                        } else {

                            // A record that exists but cannot be mapped is always an error,
                            // whatever requiredExist says.
                            HostDevice hostDevice = doc.toObject(HostDevice.class);

                            if (hostDevice == null) {
                                LogUtils.d(TAG, "Found host device record, but failed to process it");
                                s.onError(new Exception("Failed to process retrieved host device"));
                            } else {
                                LogUtils.d(TAG, "Host device found: " + hostDevice.toString());
                                s.onNext(hostDevice);
                                s.onCompleted();
                            }

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve host device");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Stores the given id as cpUserId on users/{userId} with merge, leaving the other user fields
     * in place.
     */
    public Observable<Boolean> registerTaldeLiaUserId(String userId, String cpUserId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        Map<String, Object> data = new HashMap<>();
        data.put("cpUserId", cpUserId);

        return Observable.unsafeCreate(s -> docRef.set(data, SetOptions.merge())
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "CP user ID has been registered");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Emits cpUserId from the user document, or null when the document is missing or lacks the
     * field. Only a failed Task is an error.
     */
    public Observable<String> getUserTaldeLiaId(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null || !doc.exists()) {
                            LogUtils.d(TAG, "User entry has not been found");
                            s.onNext(null);
                            s.onCompleted();
                        } else {

                            String cpUserId = doc.getString("cpUserId");

                            // Logs only whether the id is present, so its value never reaches the
                            // log.
                            LogUtils.d(TAG, "cpUserId found: " + (cpUserId != null));

                            s.onNext(cpUserId);
                            s.onCompleted();

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve cpUserId");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Reads scripts/boarding and emits its apduScript field as a DmScript.
     */
    public Observable<DmScript> getBoardingScript() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("scripts")
                .document("boarding");

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null) {
                            final String msg = "Boarding script has not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(new Exception(msg));
                        } else {

                            // get with a class maps only the apduScript field and ignores the rest
                            // of the document. For a document that does not exist this returns
                            // null, which the next check reports as a deserialization failure.
                            DmScript boardingScript = doc.get("apduScript", DmScript.class);

                            if (boardingScript == null) {
                                final String msg = "Failed to deserialize boarding script";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else if (boardingScript.getApdus() == null || boardingScript.getApdus().isEmpty()){
                                final String msg = "Boarding script is empty";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else {
                                s.onNext(boardingScript);
                                s.onCompleted();
                            }

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve boarding script");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Plain set without merge, so the fields of seids/{seid} become exactly the single casd entry.
     */
    public Observable<Boolean> registerSeid(String seid, String casd) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("seids")
                .document(seid);

        Map<String, Object> data = new HashMap<>();
        data.put("casd", casd);

        return Observable.unsafeCreate(s -> docRef.set(data)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "SEID has been registered");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Runs two reads in order: the seids/{seid} document, then its payment subcollection, which is
     * read only when the first document exists.
     */
    public Observable<SeidCheckResponse> checkSeid(String seid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("seids")
                .document(seid);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null || !doc.exists()) {
                            LogUtils.d(TAG, "SEID has not been registered yet");

                            // An unregistered SEID is a normal result, not an error: a false flag
                            // with null applets and null casd.
                            s.onNext(new SeidCheckResponse(false, null, null));
                            s.onCompleted();
                        } else {

                            // Read before the second query starts and captured by the inner
                            // listener for the response.
                            String casd = doc.getString("casd");

                            // The inner listener is the only place this subscriber is completed on
                            // the registered path; a failure of the subcollection read becomes
                            // onError.
                            docRef.collection("payment").get()
                                    .addOnCompleteListener(task2 -> {
                                        if (task2.isSuccessful()) {
                                            QuerySnapshot qsPayment = task2.getResult();

                                            // One SeidApplet per payment document, built from its
                                            // id and type field. An empty subcollection yields a
                                            // registered response with an empty list.
                                            List<SeidApplet> apps = new ArrayList<>(qsPayment.size());

                                            for (QueryDocumentSnapshot qds : qsPayment) {
                                                apps.add(new SeidApplet(qds.getId(), qds.getString("type")));
                                            }

                                            s.onNext(new SeidCheckResponse(true, apps, casd));
                                            s.onCompleted();
                                        } else {
                                            LogUtils.e(TAG, "Failed to check SEID applications");
                                            s.onError(task2.getException());
                                        }
                                    });
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to check SEID info");
                        s.onError(task.getException());
                    }
                }));
    }


    /**
     * Deletes the seids/{seid} document and emits true on success.
     */
    public Observable<Boolean> deregisterSeid(String seid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("seids")
                .document(seid);
        return Observable.unsafeCreate(s -> docRef.delete()
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "SEID has been deregistered");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Looks up the AID as a field name in the single document config/aidScriptTypeMap. A missing
     * map document is not an error and emits null, but a map with no entry, or an empty one, for
     * this AID is an error.
     */
    public Observable<String> getCardSubtype(String AID) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("config")
                .document("aidScriptTypeMap");

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null || !doc.exists()) {
                            LogUtils.d(TAG, "AID-ScriptType mapping has not been found");
                            s.onNext(null);
                            s.onCompleted();
                        } else {

                            // The AID string is used as a field path, so any dot in it would
                            // address a nested field rather than a top-level key.
                            String scriptType = doc.getString(AID);

                            if (scriptType != null && !scriptType.isEmpty()) {
                                LogUtils.d(TAG, "AID-Script mapping found");
                                s.onNext(scriptType);
                                s.onCompleted();
                            } else {
                                final String errorMsg = "AID-ScriptType mapping for " + AID + " is empty";
                                LogUtils.e(TAG, errorMsg);
                                // The error message includes the AID so the missing mapping can be
                                // traced.
                                s.onError(new Throwable(errorMsg));
                            }

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve AID-ScriptType mapping");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Convenience overload that always asks for the script with index 0.
     */
    public Observable<DmScript> getInstallScript(String applicationType,
                                                 String installScriptRevision,
                                                 boolean isLoadInstallRequired) {
        return getInstallScript(applicationType, installScriptRevision, isLoadInstallRequired, 0);
    }

    /**
     * Finds one install script through the collection path
     * scripts/{prefix}/{suffix}{revision}{Install or LoadInstall}, filtered by its index field.
     */
    public Observable<DmScript> getInstallScript(String applicationType,
                                                 String installScriptRevision,
                                                 boolean isLoadInstallRequired,
                                                 int installScriptIndex) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The type must split on "-" into exactly two parts. "a-b-c" gives three and "ab" gives
        // one; String.split drops trailing empty parts, so "a-" also gives one. Each of these
        // throws at call time, before any Observable is returned.
        String[] typeParts = applicationType.split("-");

        if (typeParts.length != 2)
            throw new IllegalArgumentException("Invalid application type");

        // A null revision becomes an empty string, so the collection name is just the suffix plus
        // the kind.
        String revision = installScriptRevision == null ? "" : installScriptRevision;

        // Example: type "abc-def", revision "3" and isLoadInstallRequired true give
        // scripts/abc/def3LoadInstall; the same type with a null revision and false gives
        // scripts/abc/defInstall.
        CollectionReference cRef = db.collection("scripts")
                .document(typeParts[0])
                .collection(typeParts[1] + revision + (isLoadInstallRequired ? "LoadInstall" : "Install")
                );

        // limit(1) returns at most one document. If several share the index, which one comes back
        // is left to Firestore's default ordering.
        Query query = cRef.whereEqualTo("index", installScriptIndex).limit(1L);

        return Observable.unsafeCreate(s -> query.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot qs = task.getResult();

                        if (qs == null) {
                            final String msg = "Install scripts have not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(task.getException());
                        } else {

                            List<DocumentSnapshot> docs = qs.getDocuments();

                            // An index with no matching document is an error, not an empty result.
                            if (docs.isEmpty()) {
                                final String msg = "Install scripts have not been found";
                                LogUtils.d(TAG, msg);
                                s.onError(new Throwable("Could not find install scripts"));
                            } else {
                                DocumentSnapshot doc = docs.get(0);
                                // Only the apduScript field is mapped into the DmScript; the rest
                                // of the document is ignored.
                                DmScript installScript = doc.get("apduScript", DmScript.class);

                                if (installScript == null) {
                                    final String msg = "Failed to deserialize install script";
                                    LogUtils.e(TAG, msg);
                                    s.onError(new Exception(msg));
                                } else if (installScript.getApdus() == null || installScript.getApdus().isEmpty()) {
                                    final String msg = "Install script is empty";
                                    LogUtils.d(TAG, msg);
                                    s.onError(new Exception(msg));
                                } else {
                                    // Stamps the document id and the full type string onto the
                                    // emitted script, so it carries the applet id and the type
                                    // that located it.
                                    installScript.setAppId(doc.getId());
                                    installScript.setTypeIdentifier(applicationType);
                                    s.onNext(installScript);
                                    s.onCompleted();
                                }
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "Failed to retrieve install script");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * Writes the type to seids/{seid}/payment/{appId}, replacing that entry's fields; checkSeid
     * lists these entries as SeidApplets.
     */
    public Observable<Boolean> registerAppletSeid(String seid, String appId, String type) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("seids")
                .document(seid)
                .collection("payment")
                .document(appId);

        Map<String, Object> data = new HashMap<>();
        data.put("type", type);

        return Observable.unsafeCreate(s -> docRef.set(data)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Applet has been registered (SEID)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Deletes one payment entry, so checkSeid no longer lists that applet.
     */
    public Observable<Boolean> deregisterAppletSeid(String seid, String appId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("seids")
                .document(seid)
                .collection("payment")
                .document(appId);
        return Observable.unsafeCreate(s -> docRef.delete()
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Applet has been deregistered (SEID)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Looks up scripts/{prefix}/{suffix}Delete/{appId}. The type uses the same two-part rule as
     * getInstallScript and throws IllegalArgumentException synchronously when it is broken.
     */
    public Observable<DmScript> getDeleteScript(String applicationType, String appId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        String[] typeParts = applicationType.split("-");

        if (typeParts.length != 2)
            throw new IllegalArgumentException("Invalid application type");

        DocumentReference docRef = db.collection("scripts")
                .document(typeParts[0])
                .collection(typeParts[1] + "Delete")
                .document(appId);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null) {
                            final String msg = "Delete script has not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(new Exception(msg));
                        } else {
                            // For an appId with no document this get returns null, so a missing
                            // script is reported as a deserialization failure.
                            DmScript script = doc.get("apduScript", DmScript.class);

                            if (script == null) {
                                final String msg = "Failed to deserialize delete script";
                                LogUtils.e(TAG, msg);
                                s.onError(new Exception(msg));
                            } else if (script.getApdus() == null || script.getApdus().isEmpty()) {
                                final String msg = "Delete script is empty";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else {
                                // The emitted script carries the document id and the full type
                                // string, matching what getInstallScript sets.
                                script.setAppId(doc.getId());
                                script.setTypeIdentifier(applicationType);
                                s.onNext(script);
                                s.onCompleted();
                            }
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve delete script");
                        s.onError(task.getException());
                    }
                }));

    }

    /**
     * Reads scripts/factoryReset and checks its apduScript field with the same null and empty
     * rules as the boarding script.
     */
    public Observable<DmScript> getFactoryResetScript() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("scripts")
                .document("factoryReset");

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc == null) {
                            final String msg = "Factory reset script has not been found";
                            LogUtils.d(TAG, msg);
                            s.onError(new Exception(msg));
                        } else {

                            DmScript factoryResetScript = doc.get("apduScript", DmScript.class);

                            if (factoryResetScript == null) {
                                final String msg = "Failed to deserialize factory reset script";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else if (factoryResetScript.getApdus() == null || factoryResetScript.getApdus().isEmpty()){
                                final String msg = "Factory reset script is empty";
                                LogUtils.d(TAG, msg);
                                s.onError(new Exception(msg));
                            } else {
                                s.onNext(factoryResetScript);
                                s.onCompleted();
                            }

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve factory reset script");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * The document id is taken from device.getSeid(), so registering the same SEID again
     * overwrites that entry's fields. The set call does not touch the applets subcollection
     * beneath it.
     */
    public Observable<Boolean> registerSeDevice(String userId, SeDevice device) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(device.getSeid());

        return Observable.unsafeCreate(s -> docRef.set(device)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "SE device has been registered");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Deletes the SE device entry with the given SEID and emits true on success.
     */
    public Observable<Boolean> deregisterSeDevice(String userId, String seid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid);

        return Observable.unsafeCreate(s -> docRef.delete()
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "SE device has been deregistered");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * A successful read of a missing document emits false rather than an error; only a failed read
     * is an error.
     */
    public Observable<Boolean> seDeviceExists(String userId, String seid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid);

        return Observable.unsafeCreate(s -> docRef.get()
                .addOnSuccessListener(snapshot -> {
                    s.onNext(snapshot.exists());
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Reads every entry of users/{userId}/devices/se/list and maps each one to an SeDevice.
     */
    public Observable<List<SeDevice>> getSeDevices(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        CollectionReference cRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list");

        return Observable.unsafeCreate(s -> cRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot qs = task.getResult();


                        if (qs == null) {
                            final String msg = "SE devices have not been found";
                            LogUtils.d(TAG, msg);
                            // A null snapshot is treated as "no devices" and completes with an
                            // empty list instead of an error.
                            s.onNext(new ArrayList<>(0));
                            s.onCompleted();
                        } else {

                            List<SeDevice> seDevices = new ArrayList<>(qs.size());

                            // Entries that fail toObject are logged and skipped, so one malformed
                            // device does not hide the others.
                            for (QueryDocumentSnapshot qds : qs) {
                                try {
                                    seDevices.add(qds.toObject(SeDevice.class));
                                } catch (Exception e) {
                                    final String msg = "Failed to process SE Device, skipping...";
                                    LogUtils.e(TAG, msg);
                                }
                            }

                            s.onNext(seDevices);
                            s.onCompleted();
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve SE devices");
                        s.onError(task.getException());
                    }
                }));

    }

    // Collects the token references of the applets on all SE devices
    public Observable<List<String>> getTokens(String userId) {

        // concatMap looks up one device at a time, in list order. Called with ghost removal on,
        // getAppletSeDevice yields at most one applet, so each device adds at most one reference,
        // and ghost entries found along the way get deleted. Example: device A whose first
        // non-ghost applet holds reference t1 and device B with no applets give [t1]. Both the
        // device stream and each lookup carry a 30-second timeout, and a timeout or lookup error
        // ends the whole result with an error instead of a partial list.
        return getSeDevices(userId)
                .flatMap(seDevices -> Observable.from(seDevices).timeout(30L, TimeUnit.SECONDS)
                        .concatMap(device -> getAppletSeDevice(userId, device.getSeid(), true).timeout(30L, TimeUnit.SECONDS)
                                .flatMap(applet -> {
                                    // Emitting null keeps one item per device so the stream moves
                                    // on; the filter below removes these items before toList.
                                    if (applet == null || StringUtils.isEmpty(applet.getExtReference())) {
                                        return Observable.just(null);
                                    } else {
                                        return Observable.just(applet.getExtReference());
                                    }
                                })
                        )
                        .filter(ref -> !StringUtils.isEmpty(ref))
                        .toList()
                );

    }

    /**
     * Returns every applet entry of the device, ghosts included, unlike getAppletSeDevice, which
     * picks one and can clean up.
     */
    public Observable<List<SeApplet>> getAppletsSeDevice(String userId, String seid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        CollectionReference cRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets");

        return Observable.unsafeCreate(s -> cRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot qs = task.getResult();


                        if (qs == null) {
                            final String msg = "Applets (SE device) have not been found";
                            LogUtils.d(TAG, msg);
                            s.onNext(new ArrayList<>(0));
                            s.onCompleted();
                        } else {

                            List<SeApplet> applets = new ArrayList<>(qs.size());

                            for (QueryDocumentSnapshot qds : qs) {

                                // Each document is mapped with no try block here, unlike the
                                // skipping loops in getSeDevices and getAppletSeDevice.
                                applets.add(qds.toObject(SeApplet.class));

                            }

                            s.onNext(applets);
                            s.onCompleted();
                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve applets (SE device)");
                        s.onError(task.getException());
                    }
                }));
    }

    // Returns the first non-ghost applet; payment entries without a token reference are ghosts
    public Observable<SeApplet> getAppletSeDevice(String userId, String seid, boolean removeGhosts) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        CollectionReference cRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets");

        return Observable.unsafeCreate(s -> cRef.get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot qs = task.getResult();

                        // Emits null for a device without applets, which getTokens then filters
                        // out.
                        if (qs == null || qs.isEmpty()) {
                            s.onNext(null);
                            s.onCompleted();
                        } else {

                            // seApplet keeps the first non-ghost entry in read order, and
                            // ghostsCount counts the PAYMENT entries queued for deletion.
                            SeApplet seApplet = null;
                            int ghostsCount = 0;

                            // The batch is filled on every read but committed only when
                            // removeGhosts is set and at least one ghost was found.
                            WriteBatch batch = db.batch();

                            for (QueryDocumentSnapshot qds : qs) {

                                SeApplet app;

                                // An entry that fails mapping is logged and skipped; it is neither
                                // counted as a ghost nor chosen as the result.
                                try {
                                    app = qds.toObject(SeApplet.class);
                                } catch (Exception e) {
                                    LogUtils.i(TAG, "Failed to process applet entry " + qds.getReference().getId());
                                    continue;
                                }

                                // Example in read order: PAYMENT with no reference, PAYMENT with
                                // reference x, OTHER with no reference. The first is queued as a
                                // ghost, and the result is the PAYMENT with x. An entry of another
                                // type is never a ghost and can be chosen even without a
                                // reference. If every entry is a ghost, null is emitted.
                                if (StringUtils.isEmpty(app.getExtReference()) && "PAYMENT".equals(app.getType())) {
                                    ghostsCount++;
                                    batch.delete(qds.getReference());
                                } else if (seApplet == null) {
                                    seApplet = app;
                                }
                            }

                            // Without a commit the result is emitted at once; when removeGhosts is
                            // false, ghosts are still skipped for the result but the batch is
                            // discarded.
                            if (ghostsCount <= 0 || !removeGhosts) {
                                s.onNext(seApplet);
                                s.onCompleted();
                            } else {
                                LogUtils.i(TAG, "Cleaning up " + ghostsCount + " ghost applet entries...");
                                // Copied into an effectively final local so the commit listener
                                // can capture it.
                                SeApplet finalSeApplet = seApplet;
                                // Emits after the commit finishes, whether it succeeded or not. A
                                // failed cleanup is only logged, and the same ghosts will be found
                                // and queued again on the next read.
                                batch.commit().addOnCompleteListener(t -> {
                                    LogUtils.i(TAG, "Ghost applet cleanup completed, success: " + t.isSuccessful());
                                    s.onNext(finalSeApplet);
                                    s.onCompleted();
                                });
                            }

                        }

                    } else {
                        LogUtils.e(TAG, "Failed to retrieve applet (SE device)");
                        s.onError(task.getException());
                    }
                }));
    }

    /**
     * The document id is applet.getAid(), and set replaces that entry's fields with the object's
     * fields, including whatever extReference it carries.
     */
    public Observable<Boolean> registerAppletSeDevice(String userId, String seid, SeApplet applet) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets")
                .document(applet.getAid());

        return Observable.unsafeCreate(s -> docRef.set(applet)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Applet has been registered (SE Device)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Deletes one applet entry of the SE device by AID.
     */
    public Observable<Boolean> deregisterAppletSeDevice(String userId, String seid, String appletAid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets")
                .document(appletAid);
        return Observable.unsafeCreate(s -> docRef.delete()
                .addOnSuccessListener(r -> {
                    LogUtils.d(TAG, "Applet has been deregistered (SE Device)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * update changes only extReference. It fails when the applet document does not exist, so the
     * applet has to be registered first; that failure reaches the subscriber as onError.
     */
    public Observable<Boolean> registerToken(String userId, String seid, String appletAid, String tokenId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets")
                .document(appletAid);
        return Observable.unsafeCreate(s -> docRef.update("extReference", tokenId)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Token has been registered (SE Device)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Writes a null extReference, leaving the field in place with a null value. A PAYMENT entry
     * left like this is treated as a ghost by getAppletSeDevice when StringUtils.isEmpty counts
     * null as empty.
     */
    public Observable<Boolean> unregisterToken(String userId, String seid, String appletAid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets")
                .document(appletAid);
        return Observable.unsafeCreate(s -> docRef.update("extReference", null)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "Token has been unregistered (SE Device)");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Clears actCode with update, which, like registerToken, needs the applet document to exist.
     */
    public Observable<Boolean> disableAppletActCode(String userId, String seid, String appletAid) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("users")
                .document(userId)
                .collection("devices")
                .document("se")
                .collection("list")
                .document(seid)
                .collection("applets")
                .document(appletAid);
        return Observable.unsafeCreate(s -> docRef.update("actCode", null)
                .addOnSuccessListener((r) -> {
                    LogUtils.d(TAG, "ECM flag has been updated");
                    s.onNext(true);
                    s.onCompleted();
                })
                .addOnFailureListener(s::onError));
    }

    /**
     * Deletes the user data via a cloud function.
     * @param userId User to delete
     * @return The observable
     */
    public Observable<Boolean> deleteUser(String userId) {
        // The Functions client is bound to the europe-west1 region, so the callable named below is
        // looked up there.
        FirebaseFunctions functions = FirebaseFunctions.getInstance("europe-west1");

        return Observable.unsafeCreate(subscriber -> {

            LogUtils.d(TAG, "Deleting user data...");

            Map<String, Object> data = new HashMap<>();
            data.put("uid", userId);

            // The map is sent as the callable's payload. The returned data is ignored; success
            // only means the function finished without an error.
            functions.getHttpsCallable("deleteUserData").call(data)
                    .addOnSuccessListener(result -> {
                        LogUtils.d(TAG, "User data delete completed");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    })
                    .addOnFailureListener(e -> {
                        LogUtils.d(TAG, "User data delete failed: " + e.getMessage());
                        subscriber.onError(e);
                    });

        });
    }

    /**
     * Asks the deleteSeDevice callable to remove the given SE device of the user, passing uid and
     * seid, and emits true on success.
     */
    public Observable<Boolean> deleteDevice(String userId, String seid) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance("europe-west1");

        return Observable.unsafeCreate(subscriber -> {
            LogUtils.d(TAG, "Deleting SE device " + seid);

            Map<String, Object> data = new HashMap<>();
            data.put("uid", userId);
            data.put("seid", seid);

            functions.getHttpsCallable("deleteSeDevice").call(data)
                    .addOnSuccessListener(result -> {
                        LogUtils.d(TAG, "SE device delete completed");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    })
                    .addOnFailureListener(e -> {
                        LogUtils.d(TAG, "SE device delete failed: " + e.getMessage());
                        subscriber.onError(e);
                    });
        });
    }

    /**
     * Calls getSeidPatchScript with userId and oldSeid and parses the returned JSON string into a
     * SeidPatchResponse.
     */
    public Observable<SeidPatchResponse> getSeidPatchScript(String userId, String oldSeid) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance("europe-west1");

        return Observable.unsafeCreate(subscriber -> {

            LogUtils.d(TAG, "Retrieving SEID update script...");

            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            data.put("oldSeid", oldSeid);

            functions.getHttpsCallable("getSeidPatchScript").call(data)
                    .addOnSuccessListener(result -> {
                        LogUtils.d(TAG, "SEID update script has been retrieved");

                        try {
                            // A non-String result makes the cast throw ClassCastException, which
                            // is caught with Gson's parse errors and sent as onError. A null
                            // result makes Gson return null, which is emitted as the value.
                            SeidPatchResponse response = gson.fromJson((String) result.getData(), SeidPatchResponse.class);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }

                    })
                    .addOnFailureListener(e -> {
                        LogUtils.d(TAG, "Failed to retrieve SEID update script: " + e.getMessage());
                        subscriber.onError(e);
                    });

        });
    }

    /**
     * Sends the patch script id under the key "id" to the confirmSeidPatchScript callable and
     * emits true on success.
     */
    public Observable<Boolean> confirmSeidUpdated(String patchScriptId) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance("europe-west1");

        return Observable.unsafeCreate(subscriber -> {
            LogUtils.d(TAG, "Confirming SEID update...");

            Map<String, Object> data = new HashMap<>();
            data.put("id", patchScriptId);

            functions.getHttpsCallable("confirmSeidPatchScript").call(data)
                    .addOnSuccessListener(result -> {
                        LogUtils.d(TAG, "SEID update confirmation succeeded");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    })
                    .addOnFailureListener(e -> {
                        LogUtils.d(TAG, "SEID update confirmation failed: " + e.getMessage());
                        subscriber.onError(e);
                    });
        });
    }

    /**
     * Reports a tokenization to the storeSuccessfulTokenization callable with the SEID, type,
     * manufacturer, user id and BIN.
     */
    public Observable<Boolean> reportTokenization(String seid, String tokenizationType, String manufacturer, String userId, String bin, String sku) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance("europe-west1");

        return Observable.unsafeCreate(subscriber -> {

            LogUtils.d(TAG, "Reporting successful tokenization...");

            Map<String, Object> data = new HashMap<>();
            data.put("seid", seid);
            data.put("tokenizationType", tokenizationType);
            data.put("manufacturer", manufacturer);
            data.put("userId", userId);
            data.put("bin", bin);
            // sku is left out of the payload when null, while the other fields are sent even when
            // null.
            if (sku != null) data.put("sku", sku);

            functions.getHttpsCallable("storeSuccessfulTokenization").call(data)
                    .addOnSuccessListener(result -> {
                        LogUtils.d(TAG, "Tokenization reported");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    })
                    .addOnFailureListener(e -> {
                        LogUtils.d(TAG, "Tokenization report failed: " + e.getMessage());
                        subscriber.onError(e);
                    });

        });
    }

    public HostDevice getHostDevice() {
        return hostDevice;
    }

    public void setHostDevice(HostDevice hostDevice) {
        this.hostDevice = hostDevice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isFitpayEnabled() {
        return fitpayEnabled;
    }

    public void setFitpayEnabled(boolean fitpayEnabled) {
        this.fitpayEnabled = fitpayEnabled;
    }

    /**
     * Resets only the three cached fields; nothing in Firestore and not the singleton itself is
     * touched.
     */
    public void cleanup() {
        nickname = null;
        hostDevice = null;
        fitpayEnabled = false;
    }

    /**
     * Mapping target for config/schemeRules; its rules list holds raw entries that getSchemeRules
     * converts one at a time.
     */
    private static class SchemeRules {

        private List<SchemeRule> rules;

        public List<SchemeRule> getRules() {
            return rules;
        }

        public void setRules(List<SchemeRule> rules) {
            this.rules = rules;
        }
    }

    /**
     * One raw scheme rule as stored: a scheme name string, which getSchemeRules turns into a
     * CardScheme, and a card rule string passed through unchanged.
     */
    private static class SchemeRule {

        private String scheme;

        private String cardRule;

        /**
         * No-argument constructor used by Firestore's toObject mapping.
         */
        public SchemeRule(){}

        /**
         * Takes cardRule first and scheme second, the reverse of the field order.
         */
        public SchemeRule(String cardRule, String scheme) {
            this.scheme = scheme;
            this.cardRule = cardRule;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getCardRule() {
            return cardRule;
        }

        public void setCardRule(String cardRule) {
            this.cardRule = cardRule;
        }
    }

    /**
     * Mapping target for config/pretokCardRules; its UiCardRule list is emitted directly by
     * getPreTokCardRules with no per-rule conversion.
     */
    private static class PreTokRules {

        private List<UiCardRule> rules;

        public List<UiCardRule> getRules() {
            return rules;
        }

        public void setRules(List<UiCardRule> rules) {
            this.rules = rules;
        }
    }

}
