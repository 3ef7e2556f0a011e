/*
 * Presenter contract for an account info screen: setters receive HTML fragments for each section
 * and status, and getAccountInfo requests the content.
 */
package com.garvavel.screens.account_info;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface AccountInfoMvpPresenter<V extends AccountInfoMvpView> extends MvpPresenter<V> {
    void setUserTemplate(String userTemplateHtml);
    void setDeviceTemplate(String deviceTemplateHtml);
    void setCardTemplate(String cardTemplateHtml);
    void setNoDataPlaceholder(String noDataPlaceholderHtml);
    void setHeaderTemplate(String headerTemplateHtml);
    void setHostDeviceTemplate(String hostDeviceTemplateHtml);

    /**
     * Suspension by the user and suspension by the issuer each get their own markup.
     */
    void setSuspendedByUser(String suspendedByUserHtml);
    void setSuspendedByIssuer(String suspendedByIssuerHtml);

    void getAccountInfo();

}
