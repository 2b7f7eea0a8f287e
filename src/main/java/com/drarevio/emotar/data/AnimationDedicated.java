/*
 * Qualifier marking the DiskLruCache binding meant for animation caching.
 */
package com.drarevio.emotar.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface AnimationDedicated { }
