package com.drarevio.emotar.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Binding annotation for edit import avatar
 */

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface EditImportAvatar {
}
