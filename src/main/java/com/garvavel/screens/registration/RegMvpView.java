/*
 * View callback that the presenter invokes once registration finishes successfully.
 */
package com.garvavel.screens.registration;

import com.garvavel.screens.base.MvpView;

public interface RegMvpView extends MvpView
{
    void onRegistrationSuccess();
}
