/*
 * Qualifier marking the application-level Context binding, usable only within this package.
 */
package com.garvavel.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@interface ApplicationContext {

}
