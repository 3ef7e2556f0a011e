/*
 * Base presenter holding the attached view, three controllers and a CompositeSubscription of Rx
 * work. onAttach stores the view and registers a new CpPushNotificationListener with the
 * PushManager singleton. onDetach removes that listener, clears all subscriptions and drops the
 * view. The listener handles CpPushMessage: an empty action triggers sync(), and
 * "tokenStateChange" builds a card message and hands it to the view's onNotificationReceived. Each
 * onAttach should be paired with an onDetach.
 */
package com.garvavel.screens.base;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.models.CpPushMessage;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.network.push.NotificationUtils;
import com.garvavel.network.push.PushManager;
import com.garvavel.rx.model.Command;
import com.garvavel.rx.model.PushListener;
import com.garvavel.utils.JsonUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * True after onAttach and false after onDetach, with setActive able to change it in between;
     * pushes are ignored while it is false.
     */
    private boolean isActive;
    private V mvpView;

    protected final FirebaseController fbController;
    protected final DeviceMgmtController dmController;
    protected final TaldeLiaController cpController;
    private final CompositeSubscription compSub;

    private CpPushNotificationListener cpPushNotificationListener;

    @Inject
    public BasePresenter(CompositeSubscription compSub, FirebaseController fbController,
                         DeviceMgmtController dmController, TaldeLiaController cpController) {
        this.compSub = compSub;
        this.fbController = fbController;
        this.dmController = dmController;
        this.cpController = cpController;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;

        // add CP push notification listener
        cpPushNotificationListener = new CpPushNotificationListener();
        PushManager.getInstance().addListener(cpPushNotificationListener);

        isActive = true;
    }

    @Override
    public void onDetach() {
        // remove CP push notification listener
        PushManager.getInstance().removeListener(cpPushNotificationListener);

        // clear cancels every running subscription but leaves the composite usable for the next
        // attach.
        compSub.clear();

        mvpView = null;
        isActive = false;
    }

    @Override
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Synchronize CP information
     */
    @Override
    public void sync() {
        //implementation expected in sub-classes
    }

    /**
     * Callers check this before using getMvpView, which returns null while detached.
     */
    protected boolean isViewAttached() {
        if (mvpView == null) {
            LogUtils.i("View is not attached");
            return false;
        }
        return true;
    }

    protected V getMvpView() {
        return mvpView;
    }

    protected void showError(final String description) {
        showError(description, null);
    }

    protected void showError(final String description, final String errorDescription) {
        // The description goes through JsonUtils.getErrorDetails; nothing is reported while
        // detached.
        if (isViewAttached())
            getMvpView().onError(JsonUtils.getErrorDetails(description), errorDescription);
    }

    protected CompositeSubscription getCompositeSubscription() {
        return compSub;
    }

    /**
     * Every subscription added here is cancelled by onDetach.
     */
    protected void subscribe(Subscription subscription) {
        compSub.add(subscription);
    }

    private class CpPushNotificationListener extends PushListener {
        CpPushNotificationListener() {
            // Registers the handler under the CpPushMessage class in the mCommands map that
            // PushListener provides.
            mCommands.put(CpPushMessage.class, (Command) object -> {
                CpPushMessage message = (CpPushMessage) object;
                if (!isActive) {
                    LogUtils.i("Ignoring in-app notification (CP), view is not active");
                    return;
                }
                // Both the Firebase and CP user IDs must be non-empty, or the push is ignored.
                if (StringUtils.isEmpty(fbController.getFirebaseUserId())
                        || StringUtils.isEmpty(cpController.getCpUserId())) {
                    LogUtils.i("Ignoring in-app notification (CP), user is not logged in");
                    return;
                }
                // Only an empty action or a case-insensitive "tokenStateChange" is handled; any
                // other action is dropped. getAction must not be null here.
                if (message.getAction().isEmpty()) {
                    LogUtils.i("In-app sync (CP)");
                    BasePresenter.this.sync();
                } else if ("tokenStateChange".equalsIgnoreCase(message.getAction())) {
                    LogUtils.i("In-app notification (CP): " + message.getAction());
                    if (isViewAttached()) {
                        // Attachment is checked before building the message and again when the
                        // body arrives, because the view may detach in between. The subscription
                        // sits in compSub, so onDetach cancels it. A null body is skipped, and
                        // errors are only logged.
                        BasePresenter.this.subscribe(NotificationUtils.composeCardNotifMessageCp(message).subscribe(body -> {
                            if (body == null) return;
                            LogUtils.i("Body: " + body);
                            if (isViewAttached())
                                getMvpView().onNotificationReceived(body);
                        }, err -> LogUtils.e(err.getMessage())));
                    }
                }
            });
        }
    }

}
