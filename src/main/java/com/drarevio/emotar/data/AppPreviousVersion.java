/*
 * Qualifier marking a binding that holds the app's previous version.
 */
package com.drarevio.emotar.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface AppPreviousVersion { }
