/*
 * Runtime qualifier annotation that distinguishes one injected binding from others.
 */
package com.drarevio.emotar.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface OobeComplete {
}
