/*
 * Declares the application-wide Dagger graph, in singleton scope and built from ApplicationModule.
 * It exposes the Context and the three controllers as getters so that code outside the graph can
 * fetch them. The Context getter carries the ApplicationContext qualifier, which has to match the
 * one on ApplicationModule.provideContext for the binding to resolve.
 */
package com.garvavel.di;

import android.content.Context;

import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.Component;

import javax.inject.Singleton;

/**
 *
 *  @Singleton annotations indicate a component should be a scope singleton
 *
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(App app);

    @ApplicationContext
    Context context();

    FirebaseController getFirebaseController();

    TaldeLiaController getTaldeLiaController();

    DeviceMgmtController getDeviceMgmtController();
}
