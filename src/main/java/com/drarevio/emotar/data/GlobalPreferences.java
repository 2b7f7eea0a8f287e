package com.drarevio.emotar.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
* A {@link javax.inject.Qualifier @Qualifier} annotation to identify the {@link
* SharedPreferences} used across an entire package.
*/
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface GlobalPreferences {}
