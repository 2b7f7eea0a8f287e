package com.drarevio.emotar.service.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Track if all models are installed.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelsInstalled {
}
