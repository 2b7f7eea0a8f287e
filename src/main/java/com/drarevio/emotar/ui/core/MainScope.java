/*
 * Runtime-retained qualifier that keys bindings, such as the main scope's Flow, apart from
 * unqualified ones.
 */
package com.drarevio.emotar.ui.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MainScope {
}
