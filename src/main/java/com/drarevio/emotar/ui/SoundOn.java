package com.drarevio.emotar.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Dagger annotation for sound on preference.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SoundOn {
}
