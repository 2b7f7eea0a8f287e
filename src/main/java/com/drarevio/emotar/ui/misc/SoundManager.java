/*
 * Loads a fixed set of raw sound resources into a SoundPool and plays them by resource id. Loads
 * finish asynchronously in onLoadComplete, which fills the resource-to-sample map that play reads.
 * A sound requested before it has loaded is skipped unless forced; a forced sound plays on load
 * unless stop was called after the request. play does nothing until initializeSounds runs, and
 * releaseSounds returns to that state.
 */
package com.drarevio.emotar.ui.misc;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.drarevio.emotar.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SoundManager implements SoundPool.OnLoadCompleteListener {
    private final int[] mSoundResources = {
            R.raw.sound_emotar,
            R.raw.sound_button,
            R.raw.sound_gear,
            R.raw.sound_hand,
            R.raw.sound_nosmile,
            R.raw.sound_oops,
            R.raw.sound_switch
    };

    private final Application mApp;
    private final SparseIntArray mSoundMap;
    private final AtomicInteger mForcePlayId;
    private final AtomicBoolean mPauseAll;
    private SoundPool mSoundPool;

    public SoundManager(Application application) {
        this.mApp = application;
        this.mSoundMap = new SparseIntArray();
        this.mForcePlayId = new AtomicInteger(-1);
        this.mPauseAll = new AtomicBoolean(false);
    }

    public void initializeSounds() {
        // At most 8 streams play at once.
        mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(this);

        for (int i = 0; i < mSoundResources.length; i++) {
            mSoundPool.load(mApp, mSoundResources[i], 1);
        }
    }

    public void play(int id) {
        play(id, false);
    }

    public void play(int id, boolean force) {
        if (mSoundPool == null) return;

        // SparseIntArray returns 0 for a missing key, which here means the sound has not loaded
        // yet.
        int soundId = mSoundMap.get(id);
        mPauseAll.set(false);
        if (soundId != 0) {
            mSoundPool.play(soundId, 1, 1, 0, 0, 1);
        } else if (force) {
            // Only one pending forced sound is kept, and a later forced request replaces it.
            mForcePlayId.set(id);
        }
    }

    public void stop() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
        mPauseAll.set(true);
    }

    public void releaseSounds() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            mSoundMap.clear();
            mForcePlayId.set(-1);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Relies on sample ids being issued from 1 in the order of the load calls, so sample 3
        // maps to the third resource.
        mSoundMap.put(mSoundResources[sampleId - 1], sampleId);

        int forcePlayId = mForcePlayId.get();
        // With no pending request the id is -1, whose lookup returns 0 and so matches no loaded
        // sample.
        if (mSoundMap.get(forcePlayId) == sampleId && !mPauseAll.get()) {
            mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
        }
    }
}
