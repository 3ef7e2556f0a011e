/*
 * Implements the application component by hand-wiring its factories. The private constructor is
 * reached only through Builder, which insists on an ApplicationModule. initialize then wraps each
 * controller factory in DoubleCheck.provider, so each getter returns the first instance resolved,
 * cached for the component's lifetime. context() bypasses caching and asks the module every time.
 */
package com.garvavel.di;

import android.content.Context;

import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<FirebaseController> provideFirebaseControllerProvider;

    private Provider<TaldeLiaController> provideTaldeLiaControllerProvider;

    private Provider<DeviceMgmtController> provideDeviceMgmtControllerProvider;

    private final ApplicationModule applicationModule;

    private DaggerApplicationComponent(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
        // The module is stored before initialize runs so that context() can use it later;
        // initialize itself works from the argument.
        initialize(applicationModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModule) {
        // DoubleCheck.provider memoizes the first get() behind a lock, making each controller a
        // per-component singleton even under concurrent access.
        this.provideFirebaseControllerProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideFirebaseControllerFactory.create(applicationModule));
        this.provideTaldeLiaControllerProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideTaldeLiaControllerFactory.create(applicationModule));
        this.provideDeviceMgmtControllerProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideDeviceMgmtControllerFactory.create(applicationModule));
    }

    @Override
    public void inject(App app) {
    }

    @Override
    public Context context() {
        // Unscoped: the module is called on each request, which still yields the same Application
        // object.
        return ApplicationModule_ProvideContextFactory.provideContext(applicationModule);
    }

    @Override
    public FirebaseController getFirebaseController() {
        return provideFirebaseControllerProvider.get();
    }

    @Override
    public TaldeLiaController getTaldeLiaController() {
        return provideTaldeLiaControllerProvider.get();
    }

    @Override
    public DeviceMgmtController getDeviceMgmtController() {
        return provideDeviceMgmtControllerProvider.get();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // Rejects null immediately with a NullPointerException, so the failure points at the
            // caller rather than at build().
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public ApplicationComponent build() {
            // Throws an IllegalStateException if applicationModule() was never called, since the
            // module has no default to fall back on.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerApplicationComponent(applicationModule);
        }
    }
}
