/*
 * Qualifier annotation for telling injected values apart; runtime retention keeps it readable
 * through reflection.
 */
package com.drarevio.emotar.ui.screen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME)
public @interface ObjectId {
}
