/*
 * Creates a Firebase account through fbController and then runs a fixed chain of steps. For an
 * isGblUser account it first calls CountryManager.updateUser. It then updates the locale, sends a
 * verification letter and, again only for isGblUser, calls CountryManager.sendEmail. Success is
 * reported to the view at the end of the chain. A failure at any step goes to showAuthError, and
 * later steps do not run.
 */
package com.garvavel.screens.registration;

import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.app.App;
import com.garvavel.controllers.CountryManager;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class RegPresenter<V extends RegMvpView> extends BasePresenter<V> implements RegMvpPresenter<V>
{
    private static final String TAG = "RegPresenter";

    @Inject
    RegPresenter(CompositeSubscription compSub, FirebaseController fbController,
                 DeviceMgmtController dmController, TaldeLiaController cpController)
    {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void register(String email, String password, final boolean isGblUser)
    {
        // The later steps are nested inside the signUp success callback, so they run only after
        // the account exists.
        getCompositeSubscription().add(fbController.signUp(email, password).subscribe(user -> {
            if (isGblUser)
                CountryManager.updateUser(user);

            fbController.updateFirebaseLocale(LocaleManager.getLocalePrefix());

            getCompositeSubscription().add(fbController.sendVerificationLetter().subscribe(aVoid -> {
                if (isGblUser)
                {
                    getCompositeSubscription().add(CountryManager.sendEmail(email)
                            .subscribe(aVoid1 -> {
                                        if (isViewAttached())
                                            getMvpView().onRegistrationSuccess();
                                    },
                                    e -> showAuthError(e)));
                }
                else if (isViewAttached())
                {
                    // Without the isGblUser step, success is reported only when a view is still
                    // attached.
                    LogUtils.d(TAG, "User data update is not required");
                    getMvpView().onRegistrationSuccess();
                }

            }, e -> showAuthError(e)));

        }, e -> showAuthError(e)));
    }

    /**
     * Same chain as the three-argument overload, except that the nickname is stored by user uid
     * through App.setPendingNickname before the locale and letter steps.
     */
    @Override
    public void register(String nickname, String email, String password, final boolean isGblUser)
    {
        getCompositeSubscription().add(fbController.signUp(email, password).subscribe(user -> {
            if (isGblUser)
                CountryManager.updateUser(user);

            LogUtils.d(TAG, "Saving pending nickname...");
            App.setPendingNickname(user.getUid(), nickname);

            fbController.updateFirebaseLocale(LocaleManager.getLocalePrefix());

            getCompositeSubscription().add(fbController.sendVerificationLetter().subscribe(aVoid -> {
                if (isGblUser)
                {
                    getCompositeSubscription().add(CountryManager.sendEmail(email)
                            .subscribe(aVoid1 -> {
                                        if (isViewAttached())
                                            getMvpView().onRegistrationSuccess();
                                    },
                                    e -> showAuthError(e)));
                }
                else if (isViewAttached())
                {
                    LogUtils.d(TAG, "User data update is not required");
                    getMvpView().onRegistrationSuccess();
                }

            }, e -> showAuthError(e)));

        }, e -> showAuthError(e)));
    }

    private void showAuthError(Throwable throwable)
    {
        // A FirebaseAuthException contributes its error code rather than its message; any other
        // throwable contributes getMessage().
        String errMsg = (throwable instanceof FirebaseAuthException) ? ((FirebaseAuthException) throwable).getErrorCode() : throwable.getMessage();
        showError(errMsg);
    }
}
