package com.drarevio.emotar.service.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Use external storage for installation, if applicable.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface UseExternalStorage {
}
