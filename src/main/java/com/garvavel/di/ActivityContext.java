package com.garvavel.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

// Qualifier for the Activity context
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@interface ActivityContext {
}
