/*
 * Submits a nickname change for the signed-in user and reports back to the attached view.
 * changeNickname sends the new name with the Firebase user id through the device-management
 * controller; on success it also stores the name locally and notifies the view, and on failure it
 * shows the error message.
 */
package com.garvavel.screens.nickname_change_wz;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class NicknameChangePresenter<V extends NicknameChangeMvpView> extends BasePresenter<V>
        implements NicknameChangeMvpPresenter<V> {

    private static final String TAG = NicknameChangePresenter.class.getSimpleName();

    @Inject
    public NicknameChangePresenter(CompositeSubscription compSub,
                                   FirebaseController fbController,
                                   DeviceMgmtController dmController,
                                   TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void changeNickname(String newNickname) {
        dmController.setUserNickname(fbController.getFirebaseUserId(), newNickname)
                .subscribe(response -> {
                    // The local copy is updated only after the remote call succeeds, so a failed
                    // request leaves the previous nickname in place.
                    dmController.setNickname(newNickname);
                    // The view may have detached while the request was in flight; the local
                    // nickname is still saved in that case.
                    if (isViewAttached())
                        getMvpView().onNickNameChanged();
                }, throwable -> showError(throwable.getMessage()));
    }
}
