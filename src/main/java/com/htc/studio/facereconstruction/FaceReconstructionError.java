package com.htc.studio.facereconstruction;

/**
 * Final class with no fields or methods, so instances carry no state.
 */
public final class FaceReconstructionError {
};
