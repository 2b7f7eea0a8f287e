/*
 * Runtime-retained injection qualifier with no members, separating bindings of the same type.
 */
package com.drarevio.emotar.service.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LastMetaSyncTime {
}
