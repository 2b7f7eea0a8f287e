/*
 * Sends screen, event and timing analytics to up to two trackers: a BDILogger tracker installed by
 * setTracker, and a Google Analytics Tracker taken from the injected Lazy on first use. Each
 * public method forwards to whichever trackers exist and skips the rest without error. As a
 * singleton, one instance's tracker fields are shared by every caller. The nested classes hold
 * constants and build labels, and CustomDimen maps each dimension to both sinks.
 */
package com.drarevio.emotar.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.BDILogBuilder;
import com.htc.studio.software.BDILogger.BDILogger;
import com.htc.studio.software.BDILogger.Timing;

import dagger.Lazy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class BDILogs {
    // Custom dimension index used for Google Analytics; the lower-cased name is the BDI attribute key
    public enum CustomDimen {
        HAIR(1),
        HAIR_COLOR(2),
        BODY(3),
        FACE_WIDTH(4),
        FACE_HEIGHT(5),
        CAMERA(6),
        GENDER(7),
        ;

        /**
         * Google Analytics custom dimension index, 1 to 7 in declaration order.
         */
        private final int value;

        CustomDimen(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }
    }

    public static class Timeout {
        /**
         * 45 seconds as milliseconds, 45000.
         */
        public static final int DETECT = (int) TimeUnit.SECONDS.toMillis(45);

        private Timeout() {}
    }

    public static class Action {
        private Action() {}
    }

    public static class Category {
        private Category() {}
    }

    public static class Label {

        /**
         * For example, button("Save") gives "button_save".
         */
        public static String button(String... label) {
            return prefix("button", label);
        }

        public static String layout(String... label) {
            return prefix("layout", label);
        }

        /**
         * Null or empty labels become "unknown", and a missing list gives a single "unknown". For
         * example, prefix("button", "OK", null) gives "button_ok_unknown", and prefix("", ) gives
         * "unknown_unknown".
         */
        private static String prefix(String prefix, String... labelCollection) {
            if (TextUtils.isEmpty(prefix)) {
                prefix = "unknown";
            }

            List<String> labels = Lists.newArrayList();
            if (labelCollection != null && labelCollection.length > 0) {
                for (String label : labelCollection) {
                    if (TextUtils.isEmpty(label)) {
                        label = "unknown";
                    }

                    labels.add(label.toLowerCase());
                }
            }

            if (labels.size() == 0) {
                labels.add("unknown");
            }

            // The prefix goes in at index 0 after the labels are collected, so it always comes
            // first in the joined string.
            labels.add(0, prefix.toLowerCase());
            return TextUtils.join("_", labels);
        }

        private Label() {}
    }

    /**
     * Defers creating the Analytics tracker until the first hit is sent.
     */
    private final Lazy<Tracker> mGoogleLazyTracker;
    /**
     * Cached after the first successful get. It stays null while creation fails, so the next call
     * retries.
     */
    private Tracker mGoogleTracker;
    /**
     * Null until setTracker runs, and until then BDI logging is skipped.
     */
    private com.htc.studio.software.BDILogger.Tracker mTracker;

    @Inject
    public BDILogs(Lazy<Tracker> gaTracker) {
        mGoogleLazyTracker = gaTracker;
    }

    /**
     * Any exception from creating the tracker is logged and swallowed, so analytics failures never
     * reach callers.
     */
    private void ensureGoogleTracker() {
        if (mGoogleTracker == null && mGoogleLazyTracker != null) {
            try {
                mGoogleTracker = mGoogleLazyTracker.get();
            } catch(Exception ex) {
                Timber.d(ex, "Unable to create Analytics tracker");
            }
        }
    }

    public void setTracker(Context ctx) {
        mTracker = BDILogger.getInstance(ctx).getTracker();
    }

    /**
     * An empty name is ignored. Google Analytics keeps the screen name set on the tracker, so
     * later hits from it carry this screen too.
     */
    public void screenStart(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return;
        }

        if (mTracker != null) {
            mTracker.activityStart(viewName);
        }

        ensureGoogleTracker();
        if (mGoogleTracker != null) {
            mGoogleTracker.setScreenName(viewName);
            mGoogleTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Only BDI gets a stop call, because Google Analytics has no matching hit.
     */
    public void screenStop(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return;
        }

        if (mTracker != null) {
            mTracker.activityStop(viewName);
        }
    }

    public void event(String category, String action, String label) {
        event(category, action, label, null, null);
    }

    /**
     * The long is boxed, so the private overload sees a non-null value and sends it.
     */
    public void event(String category, String action, String label, long value) {
        event(category, action, label, value, null);
    }

    public void event(String category, String action, String label, List<Pair<CustomDimen, String>> customDimens) {
        event(category, action, label, null, customDimens);
    }

    /**
     * A null value or null customDimens means none. For example, a Pair(HAIR_COLOR, "red") becomes
     * BDI attribute "hair_color" and GA dimension 2.
     */
    private void event(String category, String action, String label, Long value, List<Pair<CustomDimen, String>> customDimens) {
        if (mTracker != null) {
            BDILogBuilder bdiBuilder = BDILogBuilder.createEvent(category, action, label, value);
            if (customDimens != null) {
                for (Pair<CustomDimen, String> pair : customDimens) {
                    bdiBuilder.addAttribute(pair.first.name().toLowerCase(), pair.second);
                }

            }

            mTracker.send(bdiBuilder.build());
        }

        ensureGoogleTracker();
        if (mGoogleTracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);

            if (customDimens != null) {
                for (Pair<CustomDimen, String> pair : customDimens) {
                    builder.setCustomDimension(pair.first.getIntValue(), pair.second);
                }
            }

            // The GA event gets a value only when one was given.
            if (value != null) {
                builder.setValue(value);
            }

            mGoogleTracker.send(builder.build());
        }
    }

    public void timing(String category, String action, String label, Timing timing) {
        // stop() gives the elapsed amount. A null Timing maps to 0, which the overload below
        // drops.
        timing(category, action, label, (timing != null) ? timing.stop() : 0);
    }

    public void timing(String category, String action, String label, long timing) {
        // Only exactly zero is dropped, and negative values are still sent.
        if (timing == 0) {
            return;
        }

        if (mTracker != null) {
            BDILogBuilder bdiBuilder = BDILogBuilder.createEvent(category, action, label, null)
                .addTiming(timing);
            mTracker.send(bdiBuilder.build());
        }

        ensureGoogleTracker();
        if (mGoogleTracker != null) {
            // The action is sent as the GA timing variable name.
            mGoogleTracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(timing)
                .setVariable(action)
                .setLabel(label)
                .build());
        }
    }
}
