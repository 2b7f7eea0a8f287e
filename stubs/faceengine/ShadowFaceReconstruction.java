/*
 * Stand-in for the native face engine of com.htc.studio.facereconstruction.FaceReconstruction, whose
 * libraries can't be had: a Robolectric shadow (registered in robolectric.properties with its package
 * instrumented) that replaces the class's System.loadLibrary static block and answers its native
 * methods under the host. It is a plain stand-in, not an engine: each nativeInitialize opens a
 * session (FaceSession), and each call on a session does FaceSession's plain work and writes the
 * error code the Java side reads, 0 on success (FaceSession.ERROR_* otherwise).
 */
package faceengine;

import com.htc.studio.facereconstruction.FaceReconstruction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import timber.log.Timber;

/**
 * Sessions live in one static map shared by all instances, keyed by ids from a counter that only
 * counts up, and Robolectric's reset empties the map without resetting the counter. Each native
 * method goes through call(), which puts the failure code in errCode[0] and returns that method's
 * own fallback value, such as null, false, 0 or -1. Mesh getters return copies of the session's
 * arrays, so a caller cannot change the session's meshes.
 */
@Implements(value = FaceReconstruction.class, isInAndroidSdk = false)
public class ShadowFaceReconstruction {
    private static final Map<Integer, FaceSession> sSessions = new ConcurrentHashMap<Integer, FaceSession>();
    private static final AtomicInteger sLastSessionId = new AtomicInteger();

    private interface Work<T> {
        T on(FaceSession session);
    }

    /** Runs the work on the session and writes its error code; returns failed on an error. */
    private static <T> T call(int sessionId, int[] errCode, T failed, Work<T> work) {
        FaceSession session = sSessions.get(sessionId);
        if (session == null) {
            errCode[0] = FaceSession.ERROR_NO_SESSION;
            return failed;
        }
        try {
            T result = work.on(session);
            errCode[0] = 0;
            return result;
        } catch (FaceSession.Failure failure) {
            Timber.w("face engine stand-in, error %d: %s", failure.code, failure.getMessage());
            errCode[0] = failure.code;
            return failed;
        }
    }

    /** A part of the session's face mesh, or null while it has no face. */
    private static <T> T face(int sessionId, int[] errCode, Function<HeadMesh, T> part) {
        return call(sessionId, errCode, null, s -> s.faceMesh() == null ? null : part.apply(s.faceMesh()));
    }

    /** A part of the session's hair mesh, or null while it has no hair. */
    private static <T> T hair(int sessionId, int[] errCode, Function<HeadMesh, T> part) {
        return call(sessionId, errCode, null, s -> s.hairMesh() == null ? null : part.apply(s.hairMesh()));
    }

    @Implementation
    protected static void __staticInitializer__() {
        // The native libraries are not loaded: this shadow takes their place.
    }

    @Resetter
    public static void reset() {
        sSessions.clear();
    }

    @Implementation
    protected int nativeInitialize() {
        int sessionId = sLastSessionId.incrementAndGet();
        sSessions.put(sessionId, new FaceSession());
        return sessionId;
    }

    @Implementation
    protected void nativeRelease(int sessionId) {
        sSessions.remove(sessionId);
    }

    @Implementation
    protected void nativeInit3DFaceModel(int sessionId, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.init3DFaceModel();
            return null;
        });
    }

    @Implementation
    protected void nativeResetFace(int sessionId, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.resetFace();
            return null;
        });
    }

    /** The picture is taken as it is: needEnhance is not used. */
    @Implementation
    protected boolean nativeSetFrontalFaceImage(int sessionId, byte[] image, int width, int height,
            boolean needEnhance, int[] errCode) {
        return call(sessionId, errCode, false, s -> s.setFrontalFaceImage(image, width, height));
    }

    @Implementation
    protected void nativeSetFatThinParameter(int sessionId, float value, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.setWidthParameter(value);
            return null;
        });
    }

    @Implementation
    protected void nativeSetForeHeadParameter(int sessionId, float value, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.setHeightParameter(value);
            return null;
        });
    }

    @Implementation
    protected void nativeModify3DFaceModel(int sessionId, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.modifyFace();
            return null;
        });
    }

    @Implementation
    protected void nativeModify3DHairModel(int sessionId, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.modifyHair();
            return null;
        });
    }

    @Implementation
    protected int nativeDetectFacesFrontal(int sessionId, int[] errCode) {
        return call(sessionId, errCode, FaceDetector.FACE_NONE, FaceSession::detectFaces);
    }

    @Implementation
    protected int nativeDetectLandmarksFrontal(int sessionId, int faceIndex, int[] errCode) {
        return call(sessionId, errCode, 0, s -> s.detectLandmarks(faceIndex));
    }

    @Implementation
    protected boolean nativeReconstruct(int sessionId, int[] errCode) {
        return call(sessionId, errCode, false, FaceSession::reconstruct);
    }

    @Implementation
    protected float nativeGetReconstructionProgress(int sessionId, int[] errCode) {
        return call(sessionId, errCode, -1f, FaceSession::progress);
    }

    @Implementation
    protected int[] nativeGetDetectedFacesFrontal(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, FaceSession::detectedFaces);
    }

    @Implementation
    protected int[] nativeGetUsedFrontalLandmarkIndice(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, FaceSession::usedLandmarkIndices);
    }

    @Implementation
    protected int nativeGetCurrentHairColorNumber(int sessionId, int[] errCode) {
        return call(sessionId, errCode, 0, FaceSession::hairColorCount);
    }

    @Implementation
    protected int[] nativeGetHairReprColor(int sessionId, int colorId, int[] errCode) {
        return call(sessionId, errCode, null, s -> s.hairColor(colorId));
    }

    @Implementation
    protected boolean nativeChangeHairColor(int sessionId, int colorId, int[] errCode) {
        return call(sessionId, errCode, false, s -> s.changeHairColor(colorId));
    }

    @Implementation
    protected float[] nativeGetFacePositionArray(int sessionId, int[] errCode) {
        return face(sessionId, errCode, mesh -> mesh.positions.clone());
    }

    @Implementation
    protected float[] nativeGetFaceNormalArray(int sessionId, int[] errCode) {
        return face(sessionId, errCode, mesh -> mesh.normals.clone());
    }

    @Implementation
    protected int[] nativeGetFaceTriangleArray(int sessionId, int[] errCode) {
        return face(sessionId, errCode, mesh -> mesh.triangles.clone());
    }

    /** The offsets the Java side passes are always 0 and are not used. */
    @Implementation
    protected byte[] nativeGetFaceTextureImageDataArray(int sessionId, int[] errCode, float hairHeight,
            float hairWidth) {
        return call(sessionId, errCode, null, FaceSession::faceTexture);
    }

    @Implementation
    protected int nativeGetFaceTextureImageWidth(int sessionId, int[] errCode) {
        return call(sessionId, errCode, 0, FaceSession::faceTextureSize);
    }

    @Implementation
    protected int nativeGetFaceTextureImageHeight(int sessionId, int[] errCode) {
        return call(sessionId, errCode, 0, FaceSession::faceTextureSize);
    }

    @Implementation
    protected float[] nativeGetFaceTextureUcoordinates(int sessionId, int[] errCode) {
        return face(sessionId, errCode, mesh -> mesh.u.clone());
    }

    @Implementation
    protected float[] nativeGetFaceTextureVcoordinates(int sessionId, int[] errCode) {
        return face(sessionId, errCode, mesh -> mesh.v.clone());
    }

    @Implementation
    protected float[] nativeGetHairPositionArray(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.positions.clone());
    }

    @Implementation
    protected float[] nativeGetHairTangentArray(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.tangents.clone());
    }

    @Implementation
    protected float[] nativeGetHairNormalArray(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.normals.clone());
    }

    @Implementation
    protected int[] nativeGetHairTriangleArray(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.triangles.clone());
    }

    @Implementation
    protected byte[] nativeGetHairTextureImageDataArray(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, FaceSession::hairTexture);
    }

    @Implementation
    protected int nativeGetHairTextureImageWidth(int sessionId, int[] errCode) {
        return call(sessionId, errCode, 0, FaceSession::hairTextureSize);
    }

    @Implementation
    protected int nativeGetHairTextureImageHeight(int sessionId, int[] errCode) {
        return call(sessionId, errCode, 0, FaceSession::hairTextureSize);
    }

    @Implementation
    protected float[] nativeGetHairTextureUcoordinates(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.u.clone());
    }

    @Implementation
    protected float[] nativeGetHairTextureVcoordinates(int sessionId, int[] errCode) {
        return hair(sessionId, errCode, mesh -> mesh.v.clone());
    }

    @Implementation
    protected boolean nativeChangeHairStyleUri(int sessionId, String path, int[] errCode) {
        return call(sessionId, errCode, false, s -> {
            s.changeHairStyle(path);
            return true;
        });
    }

    @Implementation
    protected void nativeSetMaxExpression2DMaterialWidthHeight(int sessionId, int width, int height,
            int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.setMaxMaterialSize(width, height);
            return null;
        });
    }

    @Implementation
    protected void nativeLoadCustomizedFaceModel(int sessionId, String path, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.loadHead(path);
            return null;
        });
    }

    @Implementation
    protected void nativeSaveCustomizedFaceModel(int sessionId, String path, byte[] art, int artWidth,
            int artHeight, int[] errCode) {
        call(sessionId, errCode, null, s -> {
            s.saveHead(path);
            return null;
        });
    }

    @Implementation
    protected boolean nativeChange2DMaterial(int sessionId, String path, int[] errCode) {
        return call(sessionId, errCode, false, s -> s.changeMaterial(path));
    }

    @Implementation
    protected byte[] nativeGet2DMaterialExpressionName(int sessionId, String path, int[] errCode) {
        return call(sessionId, errCode, null, s -> s.materialExpressionName(path));
    }

    /** The ratio the Java side passes is the frame index, 1 to 15. */
    @Implementation
    protected byte[] nativeGetCur2DMaterialBImage(int sessionId, float frame, int[] widthHeight,
            int[] errCode) {
        return call(sessionId, errCode, null, s -> s.materialImage((int) frame, true, widthHeight));
    }

    @Implementation
    protected byte[] nativeGetCur2DMaterialFImage(int sessionId, float frame, int[] widthHeight,
            int[] errCode) {
        return call(sessionId, errCode, null, s -> s.materialImage((int) frame, false, widthHeight));
    }

    /** The frame index comes as the ratio; the scaling arguments are not used. */
    @Implementation
    protected float[] nativeGetCurExpFacePositionArray(int sessionId, float frame, boolean scaleWidth,
            float scale3Dto2D, int[] errCode) {
        return call(sessionId, errCode, null, s -> s.expressionFacePositions((int) frame));
    }

    @Implementation
    protected float[] nativeGetCurExpHairPositionArray(int sessionId, float frame, boolean scaleWidth,
            float scale3Dto2D, int[] errCode) {
        return call(sessionId, errCode, null, s -> s.expressionHairPositions((int) frame));
    }

    @Implementation
    protected boolean nativeAddAnExpressionFromFile(int sessionId, String path, int[] errCode) {
        return call(sessionId, errCode, false, s -> {
            s.addExpression(path);
            return true;
        });
    }

    @Implementation
    protected boolean nativeGetIsExpressionEmpty(int sessionId, int[] errCode) {
        return call(sessionId, errCode, true, FaceSession::isExpressionEmpty);
    }

    @Implementation
    protected float[] nativeGet2DMaterialPlanePositionArray(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.materialPlanePositions());
    }

    @Implementation
    protected int[] nativeGet2DMaterialPlaneTriangleArray(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.materialPlaneTriangles());
    }

    @Implementation
    protected float[] nativeGet2DMaterialPlaneUcoordinateArray(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.materialPlaneU());
    }

    @Implementation
    protected float[] nativeGet2DMaterialPlaneVcoordinateArray(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.materialPlaneV());
    }

    @Implementation
    protected float[] nativeGetCameraPos(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.cameraPosition());
    }

    @Implementation
    protected float[] nativeGetCameraPosForEmoticon(int sessionId, int[] errCode) {
        return call(sessionId, errCode, null, s -> FaceSession.emoticonCameraPosition());
    }
}
