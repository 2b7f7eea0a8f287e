package com.drarevio.emotar.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The signing-key digests, by caller package, of the apps allowed to use the creator.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthorizedKeys {
}
