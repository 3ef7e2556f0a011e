/*
 * Dagger members injector that assigns the named presenter to an activity's field. injectMembers
 * reads one presenter from the provider on each call and passes it to injectPresenter.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CpPersonalizationNfcSpActivity_MembersInjector implements MembersInjector<CpPersonalizationNfcSpActivity> {
  private final Provider<CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView>> presenterProvider;

  public CpPersonalizationNfcSpActivity_MembersInjector(Provider<CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView>> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CpPersonalizationNfcSpActivity> create(Provider<CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView>> presenterProvider) {  
      return new CpPersonalizationNfcSpActivity_MembersInjector(presenterProvider);
  }

  @Override 
  public void injectMembers(CpPersonalizationNfcSpActivity instance) {  
    injectPresenter(instance, presenterProvider.get());
  }

  @Named("personalization_nfc_cp")
  public static void injectPresenter(CpPersonalizationNfcSpActivity instance, CpPersonalizationNfcMvpPresenter<CpPersonalizationNfcMvpView> presenter) {  
    instance.presenter = presenter;
  }
}
