/*
 * Delegates to ApplicationModule.provideTaldeLiaController through a static method that also
 * checks the result for null. get() and the static method take the same path, so code holding only
 * the module can obtain the controller without building a factory. The factory holds just the
 * module reference and no result.
 */
package com.garvavel.di;

import com.garvavel.controllers.cp.TaldeLiaController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps the module's provider method for the TaldeLia controller; scoping is applied by whoever
 * wraps this factory.
 */
public final class ApplicationModule_ProvideTaldeLiaControllerFactory
        implements Factory<TaldeLiaController> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideTaldeLiaControllerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public TaldeLiaController get() {
        return provideTaldeLiaController(module);
    }

    public static ApplicationModule_ProvideTaldeLiaControllerFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideTaldeLiaControllerFactory(module);
    }

    public static TaldeLiaController provideTaldeLiaController(ApplicationModule instance) {
        // Because the module simply returns the controller passed to its constructor, a null there
        // surfaces only now, as a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideTaldeLiaController());
    }
}
