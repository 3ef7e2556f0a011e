/*
 * Turns ApplicationModule.provideFirebaseController into a Dagger factory. get() goes through the
 * static method, which asks the module and checks the result for null. The factory keeps nothing
 * between calls; DaggerApplicationComponent adds the caching that makes the controller a
 * singleton.
 */
package com.garvavel.di;

import com.garvavel.controllers.FirebaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFirebaseControllerFactory
        implements Factory<FirebaseController> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideFirebaseControllerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public FirebaseController get() {
        return provideFirebaseController(module);
    }

    public static ApplicationModule_ProvideFirebaseControllerFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideFirebaseControllerFactory(module);
    }

    public static FirebaseController provideFirebaseController(ApplicationModule instance) {
        // A module constructed with a null Firebase controller fails here with a
        // NullPointerException on first use.
        return Preconditions.checkNotNullFromProvides(instance.provideFirebaseController());
    }
}
