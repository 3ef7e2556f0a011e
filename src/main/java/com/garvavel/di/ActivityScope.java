package com.garvavel.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * @Scope annotations qualify components to be bound to the lifetime of the annotated component.
 *
 *        This scoped component will be unique to the individual activities
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
