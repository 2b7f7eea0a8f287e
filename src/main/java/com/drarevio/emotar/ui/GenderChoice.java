package com.drarevio.emotar.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Binding annotation for gender choice
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface GenderChoice {
}
