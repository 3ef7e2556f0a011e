/*
 * Wraps ApplicationModule.provideDeviceMgmtController as a Dagger factory. get() delegates to the
 * static method, which calls the module and rejects a null result. The factory does not cache
 * anything itself: the component wraps it in DoubleCheck.provider to get a single shared instance.
 */
package com.garvavel.di;

import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceMgmtControllerFactory
        implements Factory<DeviceMgmtController> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideDeviceMgmtControllerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public DeviceMgmtController get() {
        return provideDeviceMgmtController(module);
    }

    public static ApplicationModule_ProvideDeviceMgmtControllerFactory create(
            ApplicationModule module) {
        return new ApplicationModule_ProvideDeviceMgmtControllerFactory(module);
    }

    public static DeviceMgmtController provideDeviceMgmtController(ApplicationModule instance) {
        // Throws a NullPointerException if the module was built with a null device management
        // controller.
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceMgmtController());
    }
}
