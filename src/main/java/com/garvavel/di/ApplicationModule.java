/*
 * Supplies the application-wide bindings from objects created outside Dagger: the Application and
 * three controllers are passed into the constructor and returned unchanged by the provider
 * methods. Because the controllers arrive prebuilt, Dagger never constructs them; singleton
 * scoping only makes the component cache the first value it receives. The Context binding is
 * unscoped, but it always returns the same Application object.
 */
package com.garvavel.di;

import android.app.Application;
import android.content.Context;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 *
 * @Module annotation indicates a class that supplies dependencies for Application.
 *
 * The controllers (FirebaseController, TaldeLiaController, DeviceMgmtController) are provided as singletons
 * from which other injections/dependencies are based.
 */
@Module
public class ApplicationModule {

    private final Application application;
    private final TaldeLiaController cpController;
    private final FirebaseController fbController;
    private final DeviceMgmtController dmController;

    /**
     * Parameters come in Firebase, device management, TaldeLia order, unlike the field order; the
     * four types are distinct, so a mismatched argument order fails to compile.
     */
    public ApplicationModule(Application application, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        this.application = application;
        this.dmController = dmController;
        this.fbController = fbController;
        this.cpController = cpController;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        // The Application itself serves as the Context, so anything that asks for the qualified
        // Context gets the application-wide one rather than an activity.
        return application;
    }

    @Provides
    @Singleton
    FirebaseController provideFirebaseController() {
        return fbController;
    }

    @Provides
    @Singleton
    DeviceMgmtController provideDeviceMgmtController() {
        return dmController;
    }

    @Provides
    @Singleton
    TaldeLiaController provideTaldeLiaController() {
        return cpController;
    }
}
