/*
 * Tracks a mode in which another activity starts this one for a result and receives result URIs
 * back. checkCaller turns the mode on and picks single or multiple results. setupCandidateBodies
 * then fills the body list: the original body at index 0, followed by one body from each of three
 * expression categories. getCandidateBodies hands that list out, padded to the expected count.
 * addResult collects URIs until that count is reached, then returns them and finishes the
 * activity, and reset restores the defaults. Results are guarded by this object's monitor, bodies
 * by mBodyList's own monitor, and flags and count are atomics.
 */
package com.drarevio.emotar.service.creator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.Expressions;
import com.drarevio.emotar.service.AuthorizedKeys;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.util.Applications;
import com.drarevio.emotar.util.Randoms;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.parse.ParseException;

import dagger.Lazy;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Management class used for EmotarCreator called within this app
 */
@Singleton
public final class EmotarCreator {
    private final PackageManager mPackageManager;
    private final ActivityOwner mActivityOwner;
    private final FaceReconstruction mFaceReconstruction;

    private final AtomicBoolean mIsEnabled;
    private final AtomicBoolean mIsSingleResult;
    /**
     * Guarded by this object's monitor, since addResult and reset are the only methods that touch
     * it.
     */
    private final List<Uri> mCreatorResults;
    /**
     * Guarded by its own monitor. Index 0 holds the original body and the later slots hold
     * HAPPINESS, GRIEF and ANGER in that order, with null for a category that has no body.
     */
    private final List<Body> mBodyList;
    private final AtomicInteger mCreatingSize;
    private final Lazy<Map<String, List<String>>> mAuthorizedKeys;

    @Inject
    public EmotarCreator(PackageManager packageManager,
                         ActivityOwner activityOwner,
                         FaceReconstruction faceReconstruction,
                         @AuthorizedKeys Lazy<Map<String, List<String>>> authorizedKeys) {
        this.mPackageManager = packageManager;
        this.mActivityOwner = activityOwner;
        this.mFaceReconstruction = faceReconstruction;
        this.mAuthorizedKeys = authorizedKeys;

        mIsEnabled = new AtomicBoolean(false);
        mIsSingleResult = new AtomicBoolean(false);
        mCreatorResults = Lists.newArrayList();
        mBodyList = Lists.newArrayList();
        // The default of 4 is the original body plus the three category slots filled in
        // setupCandidateBodies.
        mCreatingSize = new AtomicInteger(4);
    }

    /**
     * getCallingActivity is non-null only when the activity was started for a result, so in any
     * other launch the mode stays off. The authorized key map is resolved lazily, only once a
     * caller exists.
     */
    public void checkCaller(Activity activity) {
        if (Applications.isForGlobal() || activity == null) {
            return;
        }

        ComponentName caller = activity.getCallingActivity();
        if (caller != null
                && Applications.isCalledForEmotarCreator(mPackageManager, caller, mAuthorizedKeys.get())) {
            mIsEnabled.set(true);
            Intent intent = activity.getIntent();
            if (intent != null
                    && intent.getBooleanExtra("single_result", false)) {
                mIsSingleResult.set(true);
                // A single result lowers the expected count to 1, so addResult returns after the
                // first URI.
                mCreatingSize.set(1);
            }
        }
    }

    @DebugLog
    public boolean isEnabled() {
        return mIsEnabled.get();
    }

    @DebugLog
    public boolean isSingleResult() {
        return mIsSingleResult.get();
    }

    @DebugLog
    public void cancel() {
        if (mActivityOwner == null) {
            return;
        }

        Activity activity = mActivityOwner.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    /**
     * Holds this monitor and then mBodyList's monitor. setupCandidateBodies and the getters take
     * only mBodyList's, so no method shown takes the two locks in the opposite order.
     */
    @DebugLog
    public synchronized void reset() {
        mCreatorResults.clear();
        synchronized (mBodyList) {
            mBodyList.clear();
        }
        mIsEnabled.set(false);
        mIsSingleResult.set(false);
        mCreatingSize.set(4);
    }

    /**
     * Adds one GIF (null where a candidate is missing) to the results; the last of the
     * mCreatingSize results goes back to the caller with RESULT_OK, as EXTRA_STREAM in candidate
     * order, and the activity finishes.
     */
    public synchronized void addResult(Uri uri) {
        mCreatorResults.add(uri);
        Activity activity = mActivityOwner.getActivity();
        // The check uses equality, so only the call that brings the count to exactly mCreatingSize
        // delivers. For example, with the default of 4, the fourth call returns all four URIs.
        if (mCreatorResults.size() == mCreatingSize.get() && activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, Lists.newArrayList(mCreatorResults)));
            activity.finish();
        }
    }

    /**
     * checkCaller should have run first, because isSingleResult decides whether any bodies are
     * kept. In single-result mode the list stays empty, so getOriginalBody returns null and
     * getCandidateBodies returns a single null.
     */
    public void setupCandidateBodies(Avatar avatar) {
        if (Applications.isForGlobal() || avatar == null) {
            return;
        }

        Body originalBody = avatar.getBody();
        DesignCollection collection = avatar.getDesignCollection();
        synchronized (mBodyList) {
            mBodyList.clear();
            if (isSingleResult()) {
                return;
            }

            // we must have an original body
            mBodyList.add(0, originalBody);

            if (collection == null) {
                return;
            }

            List<Body> bodyList = fetchCollectionBodies(collection);
            // remove relies on Body equality. The method stops, leaving only the original, when
            // the original is not among the collection's bodies or was the only one;
            // getCandidateBodies then pads with three nulls.
            if (!bodyList.remove(originalBody) || bodyList.isEmpty()) {
                return;
            }

            Random random = Randoms.getRandom();
            Map<Expressions.Category, List<Body>> categoryInfo = categorizeBodies(bodyList);
            // here we force the body order in the result
            List<Expressions.Category> categories = Lists.newArrayList(
                    Expressions.Category.HAPPINESS,
                    Expressions.Category.GRIEF,
                    Expressions.Category.ANGER);
            // Example: with two HAPPINESS bodies, no GRIEF body and one ANGER body, the list
            // becomes the original, one of the two happy bodies chosen at random, null, and the
            // anger body.
            for (Expressions.Category category : categories) {
                List<Body> categoryList = categoryInfo.get(category);
                if (categoryList == null || categoryList.isEmpty()) {
                    mBodyList.add(null);
                    continue;
                }
                int index = random.nextInt(categoryList.size());
                mBodyList.add(categoryList.get(index));
            }
        }
    }

    /**
     * Returns null before setup, after reset, or in single-result mode.
     */
    public Body getOriginalBody() {
        synchronized (mBodyList) {
            Body body;
            if (mBodyList.isEmpty()) {
                body = null;
            } else {
                body = mBodyList.get(0);
            }

            return body;
        }
    }

    /**
     * The candidates in their fixed order, padded with null up to mCreatingSize.
     */
    public List<Body> getCandidateBodies() {
        synchronized (mBodyList) {
            List<Body> bodies = Lists.newArrayList(mBodyList);
            // The list is padded with nulls so callers always get at least mCreatingSize entries,
            // in slot order.
            while (bodies.size() < mCreatingSize.get()) {
                bodies.add(null);
            }
            return bodies;
        }
    }

    @DebugLog
    private static List<Body> fetchCollectionBodies(DesignCollection designCollection) {
        List<Body> bodyList = Lists.newArrayList();
        try {
            bodyList.addAll(Body.getQuery().fromLocalDatastore()
                    .whereEqualTo("designCollection", designCollection)
                    .whereExists("modelUri")
                    .find());
        } catch (ParseException e) {
            // a failed local query leaves the list empty
        }

        return bodyList;
    }

    @DebugLog
    private Map<Expressions.Category, List<Body>> categorizeBodies(List<Body> bodyList) {
        if (bodyList == null || bodyList.isEmpty()) {
            return Maps.newHashMap();
        }

        Map<Expressions.Category, List<Body>> categoryInfo = Maps.newHashMap();
        for (Body body : bodyList) {
            Expressions.Category category = body.getExpressionCategory();
            if (category == Expressions.Category.UNKNOWN) {
                String expressionName = mFaceReconstruction.get2DMaterialExpressionName(body.getModelUri());
                body.setExpression(expressionName);
                category = body.getExpressionCategory();
            }

            List<Body> categoryList = categoryInfo.get(category);
            if (categoryList == null)  {
                categoryList = Lists.newArrayList();
                categoryInfo.put(category, categoryList);
            }

            categoryList.add(body);
        }

        return categoryInfo;
    }
}
