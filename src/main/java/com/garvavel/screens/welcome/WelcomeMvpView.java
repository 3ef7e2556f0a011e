/*
 * Callbacks the welcome presenter uses for progress, rules arrival and authorization results.
 */
package com.garvavel.screens.welcome;

import com.garvavel.screens.base.MvpView;

public interface WelcomeMvpView extends MvpView {

   void showOperationProgress();

   void stopOperationProgress();

   void rulesRetrieved();

   void userAuthorized();

   void userNotAuthorized();

}
