package com.htc.studio.facereconstruction;

public final class BuildConfig {
};
