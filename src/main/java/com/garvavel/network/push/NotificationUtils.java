/*
 * Builds the user-facing card message for a token state push. The chain gets a Firebase ID token,
 * then fetches cached token metadata for the user and token id on an io thread and observes it on
 * the main thread. The returned status is mapped to a string resource, formatted with the card
 * number suffix. It emits null, not an error, when the user id or token id is empty, when no
 * metadata arrives, or when the status is unhandled, so subscribers must handle a null item.
 */
package com.garvavel.network.push;

import android.content.Context;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.models.CpPushMessage;
import com.garvavel.utils.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class NotificationUtils {

    /**
     * Static helpers only; cannot be instantiated.
     */
    private NotificationUtils() {
    }

    /**
     * Composes Cp card notification message from token data received from payment system.
     */
    public static Observable<String> composeCardNotifMessageCp(CpPushMessage pushMessage) {
        // Get dependencies
        final Context ctx = App.getComponent().context();
        final TaldeLiaController cpController = TaldeLiaController.getInstance();
        final FirebaseController firebaseController = FirebaseController.getInstance();
        final String cpUserId = cpController.getCpUserId();
        if (StringUtils.isEmpty(cpUserId) || StringUtils.isEmpty(pushMessage.getTokenId())) {
            return Observable.just(null);
        }

        // Fetch metadata
        return firebaseController
                .getIdToken(false)
                .flatMap(idToken ->
                        cpController
                                .getTokenMetaDataWithCache(idToken, cpUserId, pushMessage.getTokenId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(cardMetaDataResponse -> {
                                    // No metadata means no message to show.
                                    if (cardMetaDataResponse == null) {
                                        return Observable.just(null);
                                    }
                                    String suffix = cardMetaDataResponse.getTokenInfo().getAccountPanSuffix();
                                    // Keeps the last four characters, for example
                                    // "4111111111111111" gives "1111"; a shorter suffix is used
                                    // unchanged.
                                    if (suffix != null && !suffix.isEmpty() && suffix.length() >= 4) {
                                        suffix = suffix.substring(suffix.length() - 4);
                                    }
                                    String tokenStatus = cardMetaDataResponse.getTokenInfo().getStatus();
                                    String message;
                                    // Status names are compared ignoring case.
                                    if ("DELETED".equalsIgnoreCase(tokenStatus)) {
                                        message = String.format(ctx.getString(R.string.card_deleted), suffix);
                                    } else if ("ACTIVE".equalsIgnoreCase(tokenStatus)) {
                                        message = String.format(ctx.getString(R.string.card_activated), suffix);
                                    } else if ("SUSPENDED".equalsIgnoreCase(tokenStatus)
                                            || "SUSPENDED_BY_USER".equalsIgnoreCase(tokenStatus)
                                            || "SUSPENDED_BY_ISSUER".equalsIgnoreCase(tokenStatus)) {
                                        // All three suspended variants share one message.
                                        message = String.format(ctx.getString(R.string.card_suspended), suffix);
                                    } else {
                                        // Any other status produces no message.
                                        return Observable.just(null);
                                    }
                                    return Observable.just(message);
                                }));
    }
}
