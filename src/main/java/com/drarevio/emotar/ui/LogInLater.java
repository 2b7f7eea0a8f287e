package com.drarevio.emotar.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Binding annotation for log in later
 */

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LogInLater {
}
