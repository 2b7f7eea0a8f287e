package com.htc.studio.facereconstruction;

/**
 * This class is thrown when synchronous FaceReconstruction methods have an error.
 */
public class FaceReconstructionException extends RuntimeException {

    /**
     * Constructor
     */
    public FaceReconstructionException(int sync_error_) {
        // super() runs implicitly, so getMessage() returns null. The error code lives only in
        // mSyncError.
        mSyncError = sync_error_;
    }

    /**
     * Current synchronous error value.
     */
    private int mSyncError;

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 849961400687900463L;
}
