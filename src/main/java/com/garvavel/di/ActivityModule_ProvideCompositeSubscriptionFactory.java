/*
 * Hands out the RxJava CompositeSubscription that ActivityModule builds, with no dependency beyond
 * the module.
 */
package com.garvavel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.subscriptions.CompositeSubscription;

public final class ActivityModule_ProvideCompositeSubscriptionFactory
        implements Factory<CompositeSubscription> {
    private final ActivityModule module;

    public ActivityModule_ProvideCompositeSubscriptionFactory(ActivityModule module) {
        this.module = module;
    }

    /**
     * Each call goes back to the module method, since this factory keeps no cached subscription.
     */
    @Override
    public CompositeSubscription get() {
        return provideCompositeSubscription(module);
    }

    public static ActivityModule_ProvideCompositeSubscriptionFactory create(ActivityModule module) {
        return new ActivityModule_ProvideCompositeSubscriptionFactory(module);
    }

    public static CompositeSubscription provideCompositeSubscription(ActivityModule instance) {
        // Fails with NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideCompositeSubscription());
    }
}
