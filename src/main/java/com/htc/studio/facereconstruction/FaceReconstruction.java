/*
 * Wraps a native face-reconstruction engine. Each instance opens one native session as its fields
 * are initialised and passes that session ID to every native call. Almost every public method has
 * the same shape: allocate a one-element error array, call the matching native method, and throw
 * FaceReconstructionException if the native side set a nonzero code. Results are otherwise
 * returned as received, apart from converting ints to enums, bytes to a String and pixel bytes to
 * a Bitmap. Calls share state only through the native session, and the Java code checks no call
 * order. ProgressMonitor polls progress on its own thread while reconstruct blocks, and the
 * lighting setups are built once per instance and then cached.
 */
package com.htc.studio.facereconstruction;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.nio.ByteBuffer;

public class FaceReconstruction {
	static {
		// Both loads run once, when the class is initialised, and always before any native method
		// can run. If either library cannot be found, System.loadLibrary throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("FaceReconstruction");
		System.loadLibrary("FaceReconstructionSDK_jni");
	}

	private String TAG 						   = "FaceReconstructionSDK_JAVA";
	/**
	 * setAssetManager overwrites this with its dataDir argument before passing it to native code,
	 * so this initial value never reaches the engine through the shown code.
	 */
	private String TARGET_BASE_PATH 	   = "/storage/sdcard0/FaceReconstruction/";
	private boolean isDebug_			   = false;
	private String debugDir_               = "";
	/**
	 * Static, so every instance shares one asset manager and the most recent setAssetManager call
	 * on any instance wins.
	 */
	private static AssetManager assetManager;
	/**
	 * Runs at construction time, after the static block has loaded the libraries, so each new
	 * instance gets its own session. No Java-side check ever validates this ID before it is used.
	 */
	private int sessionID_ = nativeInitialize();
	
	/**
	 * Replaced on every getViewHeadCameraParameter or getViewEmoticonCameraParameter call, so it
	 * holds whichever camera was built most recently.
	 */
	private CameraParameters cameraP;
	/**
	 * Stays null until the first getAllFaceLightSources call fills it, and is then reused for the
	 * rest of the instance's life.
	 */
	private LightingParameters[] lightSourcesFace;
	/**
	 * Stays null until the first getAllHairLightSources call, which fills it with four lights.
	 */
	private LightingParameters[] lightSourcesHair;
	
	// callback for reconstruction progress
	public interface ReconstructionProgressCallback {
		/**
		 * Called on ProgressMonitor's background thread, not on the thread that called
		 * reconstruct. A value of -1 is delivered when polling failed.
		 */
		public void onReconstructionProgress(float progress);
	}

	// face detection msg
	public enum FaceDetectionMsg {
		/**
		 * detectFacesFrontal turns the native int into this enum with values()[code], so
		 * declaration order must match the engine's codes. For example, 0 maps here and 4 maps to
		 * FACE_MSG_MULTIPLE_FACES, and reordering these constants changes what callers see.
		 */
		FACE_MSG_SINGLE_FACE,		// exactly one face is detected
		FACE_MSG_ENGINE_ERROR,		// some error in engine
		FACE_MSG_NO_FACE, 			// cannot find any faces
		FACE_MSG_FACES_AREA_TOO_SAMLL, // the area of face is not large enough
		FACE_MSG_MULTIPLE_FACES,	// multiple faces are detected
	}

	// face expression msg, for frontal images only
	public enum FaceExpressionMsg {
		/**
		 * detectLandmarksFrontal indexes values() with the native result, so code 0 means NORMAL
		 * and 4 means ENGINE_ERROR; the order must stay aligned with the engine.
		 */
		FACE_EXPRESSION_MSG_NORMAL,			// everything normal
		FACE_EXPRESSION_MSG_LANDMARKS_INCOMPLETE,		// some points are not visible, such as see through mouth
		FACE_EXPRESSION_MSG_MOUTH_OPENED,		// mouth opened a lot
		FACE_EXPRESSION_MSG_EYE_CLOSED,			// eye closed
		FACE_EXPRESSION_MSG_ENGINE_ERROR,	// some error in engine
	}

	// native function declarations
	private native int nativeInitialize();
	/**
	 * Every native method that takes aErr reports failure by writing a nonzero code into aErr[0];
	 * the public wrappers check only that slot and ignore any boolean result.
	 */
	private native void nativeSetAssetManager(AssetManager ast, String path, int[] aErr);
	private native void nativeSetLoggingLevel(int nSessionID, int nLevel, int[] aErr);
	private native void nativeRelease(int nSessionID);
	
	private native void nativeInit3DFaceModel(int nSessionID, int[] aErr);
	private native void nativeResetFace(int nSessionID, int[] aErr);
	private native boolean nativeSetFrontalFaceImage(int nSessionID, byte[] image, int width, int height, boolean needEnhance, int[] aErr);
	private native void nativeSetFatThinParameter(int nSessionID, float dWidthParameter, int[] aErr);
	private native void nativeSetForeHeadParameter(int nSessionID, float dHeadFrontHeightParameter, int[] aErr);
	private native void nativeModify3DFaceModel(int nSessionID, int[] aErr);
	private native void nativeModify3DHairModel(int nSessionID, int[] aErr);
	private native int  nativeDetectFacesFrontal(int nSessionID, int[] aErr);
	private native int  nativeDetectLandmarksFrontal(int nSessionID, int nFaceIdx, int[] aErr);
	private native boolean nativeReconstruct(int nSessionID, int[] aErr);
	private native float nativeGetReconstructionProgress(int nSessionID, int[] aErr);
	private native int[] nativeGetDetectedFacesFrontal(int nSessionID, int[] aErr);
	private native int[] nativeGetUsedFrontalLandmarkIndice(int nSessionID, int[] aErr);
	private native int  nativeGetCurrentHairColorNumber(int nSessionID, int[] aErr);
	private native int[] nativeGetHairReprColor(int nSessionID, int nColorID, int[] aErr);
	private native boolean nativeChangeHairColor(int nSessionID, int nColorID, int[] aErr);
	private native float[] nativeGetFacePositionArray(int nSessionID, int[] aErr);
	private native float[] nativeGetFaceNormalArray(int nSessionID, int[] aErr);
	private native int[] nativeGetFaceTriangleArray(int nSessionID, int[] aErr);
	private native byte[] nativeGetFaceTextureImageDataArray(int nSessionID, int[] aErr, float hairheight, float hairwidth);
	private native int nativeGetFaceTextureImageWidth(int nSessionID, int[] aErr);
	private native int nativeGetFaceTextureImageHeight(int nSessionID, int[] aErr);
	private native float[] nativeGetFaceTextureUcoordinates(int nSessionID, int[] aErr);
	private native float[] nativeGetFaceTextureVcoordinates(int nSessionID, int[] aErr);
	private native float[] nativeGetHairPositionArray(int nSessionID, int[] aErr);
	private native float[] nativeGetHairTangentArray(int nSessionID, int[] aErr);
	private native float[] nativeGetHairNormalArray(int nSessionID, int[] aErr);
	private native int[] nativeGetHairTriangleArray(int nSessionID, int[] aErr);
	private native byte[] nativeGetHairTextureImageDataArray(int nSessionID, int[] aErr);
	private native int nativeGetHairTextureImageWidth(int nSessionID, int[] aErr);
	private native int nativeGetHairTextureImageHeight(int nSessionID, int[] aErr);
	private native float[] nativeGetHairTextureUcoordinates(int nSessionID, int[] aErr);
	private native float[] nativeGetHairTextureVcoordinates(int nSessionID, int[] aErr);

	private native boolean nativeChangeHairStyleUri(int nSessionID, String uri, int[] aErr);
	
	private native void nativeSetMaxExpression2DMaterialWidthHeight(int nSessionID, int nMaxExpression2DMaterialWidth, int nMaxExpression2DMaterialHeight, int[] aErr);
	private native void nativeLoadCustomizedFaceModel(int nSessionID, String cCustomizedFaceModelFileName, int[] aErr);
	private native void nativeSaveCustomizedFaceModel(int nSessionID, String cCustomizedFaceModelFileName, byte[] art, int nArtWidth, int nArtHeight, int[] aErr);
	private native boolean nativeChange2DMaterial(int nSessionID, String cFileName, int[] aErr);
	private native byte[] nativeGet2DMaterialExpressionName(int nSessionID, String cFileName, int[] aErr);
	private native byte[] nativeGetCur2DMaterialBImage(int nSessionID, float nCurrentBgFgRatio, int[] aWidthHeight, int[] aErr);
	private native byte[] nativeGetCur2DMaterialFImage(int nSessionID, float nCurrentBgFgRatio, int[] aWidthHeight, int[] aErr);	
	private native float[] nativeGetCurExpFacePositionArray(int nSessionID, float nCurrentBgFgRatio, boolean bScaleWidth, float fScale3Dto2D, int[] aErr);
	private native float[] nativeGetCurExpHairPositionArray(int nSessionID, float nCurrentBgFgRatio, boolean bScaleWidth, float fScale3Dto2D, int[] aErr);
	private native boolean nativeAddAnExpressionFromFile(int nSessionID, String cFileName, int[] aErr);
	private native boolean nativeGetIsExpressionEmpty(int nSessionID, int[] aErr);
	
	private native float[] nativeGet2DMaterialPlanePositionArray(int nSessionID, int[] aErr);
	private native int[] nativeGet2DMaterialPlaneTriangleArray(int nSessionID, int[] aErr);
	private native float[] nativeGet2DMaterialPlaneUcoordinateArray(int nSessionID, int[] aErr);
	private native float[] nativeGet2DMaterialPlaneVcoordinateArray(int nSessionID, int[] aErr);
	private native float[] nativeGetCameraPos(int nSessionID, int[] aErr);
	private native float[] nativeGetCameraPosForEmoticon(int nSessionID, int[] aErr);
	
	/**
	 * This method throws FaceReconstructionException without declaring it and still compiles, so
	 * the exception is unchecked and callers are not forced to catch it.
	 */
	public void setAssetManager(final AssetManager ast, String dataDir) {
		TARGET_BASE_PATH = dataDir;
		assetManager = ast;
		
		int[] errCode = new int[1];
		// Passes the static field, so the engine receives the manager that every instance shares.
		nativeSetAssetManager(assetManager, TARGET_BASE_PATH, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public void release() {
		// Takes no error array, so this call cannot raise FaceReconstructionException. sessionID_
		// keeps its old value afterwards, and any later call still passes it.
		nativeRelease(sessionID_);
	}

	// Reset member variables in session as input frontal images arrive
	public void init3DFaceModel() throws FaceReconstructionException {
		int[] errCode = new int[1];
		nativeInit3DFaceModel(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	// Reset the original frontal face image in session
	public void setFrontalFaceImage(byte[] image, int width, int height, boolean needEnhance) throws FaceReconstructionException {
		Log.d(TAG, "setFrontalFaceImage()+");
		int[] errCode = new int[1];
		// The boolean result is discarded; only errCode decides whether this method throws.
		nativeSetFrontalFaceImage(sessionID_, image, width, height, needEnhance, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "setFrontalFaceImage()-");
	}
	
	// Set face fat thin parameter
	public void setHeadWidthParameter(float value) throws FaceReconstructionException {
		Log.d(TAG, "setHeadWidthParameter()+");
		int[] errCode = new int[1];
		// The Java name speaks of head width, but the value goes to the engine's fat-thin setting;
		// modify3DFaceModel and modify3DHairModel are the calls that apply it.
		nativeSetFatThinParameter(sessionID_, value, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "setHeadWidthParameter()-");
	}
	
	// Set forehead parameter
	public void setHeadHeightParameter(float value) throws FaceReconstructionException {
		Log.d(TAG, "setHeadHeightParameter()+");
		int[] errCode = new int[1];
		// The value goes to the engine's forehead setting and, like the width parameter, is
		// applied by the modify calls.
		nativeSetForeHeadParameter(sessionID_, value, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "setHeadHeightParameter()-");
	}
	
	// Alter 3D face model with fat thin parameter and forehead parameter
	public void modify3DFaceModel() throws FaceReconstructionException {
		Log.d(TAG, "modify3DFaceModel()+");
		int[] errCode = new int[1];
		nativeModify3DFaceModel(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "modify3DFaceModel()-");
	}
	
	// Alter 3D hair model with fat thin parameter and forehead parameter
	public void modify3DHairModel() throws FaceReconstructionException {
		Log.d(TAG, "modify3DHairModel()+");
		int[] errCode = new int[1];
		nativeModify3DHairModel(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "modify3DHairModel()-");
	}
	
	
	// Detect faces in frontal image
	public FaceDetectionMsg detectFacesFrontal() throws FaceReconstructionException {
		Log.d(TAG, "detectFacesFrontal()+");
		int[] errCode = new int[1];
		// The raw code is logged before the error check, so it appears in the log even when the
		// call then throws. A code outside 0 to 4 makes values()[fmsg] throw
		// ArrayIndexOutOfBoundsException instead.
		int fmsg = nativeDetectFacesFrontal(sessionID_, errCode);
		Log.d(TAG, "detectFacesFrontal()- " + Integer.toString(fmsg));
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return FaceDetectionMsg.values()[fmsg];
	}
	
	// Detect landmarks in frontal image
	public FaceExpressionMsg detectLandmarksFrontal(int faceIdx) throws FaceReconstructionException {
		Log.d(TAG, "detectLandmarksFrontal()+");
		int[] errCode = new int[1];
		// faceIdx is passed through unchecked, so any range check happens only on the native side.
		int fmsg = nativeDetectLandmarksFrontal(sessionID_, faceIdx, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "detectLandmarksFrontal()-");
		return FaceExpressionMsg.values()[fmsg];
	}
	
	// Reconstruct 3D face using info stored in session
	public void reconstruct(ReconstructionProgressCallback callbacks) throws FaceReconstructionException {
		Log.d(TAG, "reconstruct()+");
		// The monitor starts before the blocking native call so that it polls while reconstruction
		// runs. It is never joined and keeps running until it reads progress at or above 100 or
		// below 0, even if nativeReconstruct throws first.
		if (callbacks != null) {
			Thread progressThread = new Thread(new ProgressMonitor(this, callbacks));
			progressThread.start();
		}

		int[] errCode = new int[1];
		// Blocks the calling thread until the engine returns; the boolean result is ignored.
		nativeReconstruct(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d(TAG, "reconstruct()-");
	}
	
	/**
	 * While a callback is supplied, ProgressMonitor calls this from its own thread at the same
	 * time reconstruct runs, so the native session is reached from two threads at once.
	 */
	public float getReconstructionProgress() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float fRecProgress = nativeGetReconstructionProgress(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return fRecProgress;
	}

	/**
	 * Returns the engine's array as received; its layout is defined by the native side.
	 */
	public int[] getDetectedFacesFrontal() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] facesInfo = nativeGetDetectedFacesFrontal(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return facesInfo;
	}

	public int[] getUsedFrontalLandmarkIndice() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] landmarkIndices = nativeGetUsedFrontalLandmarkIndice(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return landmarkIndices;
	}

	/**
	 * Pairs with getHairReprColor and changeHairColor, which both take a colour ID; the ID is
	 * passed through unchecked.
	 */
	public int getCurrentHairColorNumber() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int num= nativeGetCurrentHairColorNumber(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return num;
	}

	public int[] getHairReprColor(int nColorID) throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] colors = nativeGetHairReprColor(sessionID_, nColorID, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return colors;
	}
	
	public void changeHairColor(int nColorID) throws FaceReconstructionException {
		int[] errCode = new int[1];
		// The boolean result is discarded; a failed change surfaces only through errCode.
		nativeChangeHairColor(sessionID_, nColorID, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}

	public float[] getFacePositionArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetFacePositionArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getFaceNormalArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetFaceNormalArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public int[] getFaceTriangleArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] arr = nativeGetFaceTriangleArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public byte[] getFaceTextureImageDataArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		// Both values are 0. offsetV goes into the native parameter named hairheight and offsetU
		// into hairwidth, so swapping them would matter once either one is nonzero.
		float offsetV = 0;
		float offsetU = 0;
		byte[] arr = nativeGetFaceTextureImageDataArray(sessionID_, errCode,offsetV,offsetU);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	/**
	 * Width and height describe the byte array from getFaceTextureImageDataArray; read all three
	 * from the same session state.
	 */
	public int getFaceTextureImageWidth() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int width = nativeGetFaceTextureImageWidth(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return width;
	}
	
	public int getFaceTextureImageHeight() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int height = nativeGetFaceTextureImageHeight(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return height;
	}	
	
	/**
	 * The U and V coordinates come back as two separate arrays rather than interleaved pairs, so
	 * entry i of each array forms one coordinate.
	 */
	public float[] getFaceTextureUcoordinates() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetFaceTextureUcoordinates(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getFaceTextureVcoordinates() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetFaceTextureVcoordinates(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getHairPositionArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetHairPositionArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	/**
	 * Only the hair mesh offers tangents; the face mesh has positions, normals and triangles.
	 */
	public float[] getHairTangentArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetHairTangentArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getHairNormalArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetHairNormalArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public int[] getHairTriangleArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] arr = nativeGetHairTriangleArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	/**
	 * Size this buffer with getHairTextureImageWidth and getHairTextureImageHeight.
	 */
	public byte[] getHairTextureImageDataArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		byte[] arr = nativeGetHairTextureImageDataArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public int getHairTextureImageWidth() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int width = nativeGetHairTextureImageWidth(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return width;
	}
	
	public int getHairTextureImageHeight() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int height = nativeGetHairTextureImageHeight(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return height;
	}	
	
	public float[] getHairTextureUcoordinates() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetHairTextureUcoordinates(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getHairTextureVcoordinates() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGetHairTextureVcoordinates(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	/**
	 * Stores the limits in the session without checking width or height on the Java side.
	 */
	public void setMaxExpression2DMaterialWidthHeight(int width, int height) throws FaceReconstructionException {
		int[] errCode = new int[1];
		nativeSetMaxExpression2DMaterialWidthHeight(sessionID_, width, height, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public void saveCustomizedFaceModel(Uri cCustomizedFaceModelFileName) throws FaceReconstructionException {
		String strSubURI = cCustomizedFaceModelFileName.getPath();
		int[] errCode = new int[1];
		// Passes no art image: null with a width and height of 0.
		nativeSaveCustomizedFaceModel(sessionID_, strSubURI, null, 0, 0, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public void loadCustomizedFaceModel(Uri cCustomizedFaceModelFileName) throws FaceReconstructionException {
		String strSubURI = cCustomizedFaceModelFileName.getPath();
		int[] errCode = new int[1];
		// Uses the same path-only conversion as saveCustomizedFaceModel.
		nativeLoadCustomizedFaceModel(sessionID_, strSubURI, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public void changeHairStyle(Uri hairFileUri) throws FaceReconstructionException {
		String strSubURI = hairFileUri.getPath();
		// Logs with an empty tag. The boolean result of the native call below is ignored, as it is
		// in change2DMaterial.
		Log.d("", "hairFileUri = " + strSubURI);
		int[] errCode = new int[1];
		nativeChangeHairStyleUri(sessionID_, strSubURI, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}	
	
	public void change2DMaterial(Uri materialFileUri) throws FaceReconstructionException {
		String strSubURI = materialFileUri.getPath();
		Log.d("", "[change2DMaterial] materialFileUri = " + strSubURI);
		int[] errCode = new int[1];
		nativeChange2DMaterial(sessionID_, strSubURI, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public String get2DMaterialExpressionName(Uri materialFileUri) throws FaceReconstructionException {
		String strSubURI = materialFileUri.getPath();
		Log.d("", "materialFileUri = " + strSubURI);
		int[] errCode = new int[1];
		byte[] byteData =nativeGet2DMaterialExpressionName(sessionID_, strSubURI, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		Log.d("", "Finish get2DMaterialExpressionName");
		// A null result passes through as null. Otherwise new String decodes the bytes with the
		// platform default charset.
		return byteData == null ? null : new String(byteData);
	}
	
	public Bitmap getCurrent2DMaterialBImage(int curIdx) throws FaceReconstructionException {
		// The engine fills imgWH with width at index 0 and height at index 1, and
		// getBitmapFromRGBA uses both to size the bitmap. curIdx is widened to float, so 3 becomes
		// 3.0f.
		int[] imgWH = new int[2];
		int[] errCode = new int[1];
		byte[] pixels= nativeGetCur2DMaterialBImage(sessionID_, (float) curIdx, imgWH, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		// A null pixel array produces a null Bitmap rather than an exception.
		return pixels == null ? null : getBitmapFromRGBA(pixels, imgWH[0], imgWH[1]);
	}
	
	public Bitmap getCurrent2DMaterialFImage(int curIdx) throws FaceReconstructionException {
		int[] imgWH = new int[2];
		int[] errCode = new int[1];
		byte[] pixels= nativeGetCur2DMaterialFImage(sessionID_, (float) curIdx, imgWH, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return pixels == null ? null : getBitmapFromRGBA(pixels, imgWH[0], imgWH[1]);
	}
	
	public float[] getCurrentExpressionFacePositionArray(int nCurrentBgFgRatio, boolean bScaleWidth, float fScale3Dto2D) throws FaceReconstructionException {
		int[] errCode = new int[1];
		// The int argument is widened to float for the native ratio parameter, so 2 becomes 2.0f.
		float[] arr = nativeGetCurExpFacePositionArray(sessionID_, (float) nCurrentBgFgRatio, bScaleWidth, fScale3Dto2D, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public float[] getCurrentExpressionHairPositionArray(int nCurrentBgFgRatio, boolean bScaleWidth, float fScale3Dto2D) throws FaceReconstructionException {
		int[] errCode = new int[1];
		// Takes the same arguments as the face variant, so face and hair positions can be computed
		// for the same expression frame.
		float[] arr = nativeGetCurExpHairPositionArray(sessionID_, (float) nCurrentBgFgRatio, bScaleWidth, fScale3Dto2D, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public void loadExpressionFile(Uri expFileUri) throws FaceReconstructionException {
		String strSubURI = expFileUri.getPath();
		// This logs the full URI, while native code receives its path.
		Log.d("", "expFileUri = " + expFileUri);
		int[] errCode = new int[1];
		// The boolean result is ignored; only errCode signals failure.
		nativeAddAnExpressionFromFile(sessionID_, strSubURI, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public boolean getIsExpressionEmpty() throws FaceReconstructionException {
		int[] errCode = new int[1];
		boolean val = nativeGetIsExpressionEmpty(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return val;
	}
	
	/**
	 * Together with the triangle, U and V arrays below, this describes the flat mesh that carries
	 * the current 2D material.
	 */
	public float[] get2DMaterialPlanePositionArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGet2DMaterialPlanePositionArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public int[] get2DMaterialPlaneTriangleArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		int[] arr = nativeGet2DMaterialPlaneTriangleArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public float[] get2DMaterialPlaneUcoordinateArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGet2DMaterialPlaneUcoordinateArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}
	
	public float[] get2DMaterialPlaneVcoordinateArray() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] arr = nativeGet2DMaterialPlaneVcoordinateArray(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return arr;
	}

	public float[] getCameraPos() throws FaceReconstructionException {
		int[] errCode = new int[1];
		// getViewHeadCameraParameter reads indices 0 to 2 of this array, so it must hold at least
		// three values.
		float[] cameraPos = nativeGetCameraPos(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return cameraPos;
	}

	public float[] getCameraPosForEmoticon() throws FaceReconstructionException {
		int[] errCode = new int[1];
		float[] cameraPos = nativeGetCameraPosForEmoticon(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
		return cameraPos;
	}

	/**
	 * Runs the engine's reset on the session.
	 */
	public void resetFace() throws FaceReconstructionException {
		int[] errCode = new int[1];
		nativeResetFace(sessionID_, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public void setLoggingLevel(int nLevel) throws FaceReconstructionException {
		int[] errCode = new int[1];
		// nLevel is passed through unchecked.
		nativeSetLoggingLevel(sessionID_, nLevel, errCode);
		if(errCode[0] != 0)
			throw new FaceReconstructionException(errCode[0]);
	}
	
	public final class LogLevel {
	}
	
	// Private class to monitor progress and send events to callbacks
	private class ProgressMonitor implements Runnable {
		/**
		 * Holds the instance that reconstruct passed in; getReconstructionProgress is called
		 * through it.
		 */
		private FaceReconstruction faceRecon_;
		private ReconstructionProgressCallback callbacks_;

		public ProgressMonitor(FaceReconstruction faceRecon, ReconstructionProgressCallback callbacks) {
			faceRecon_ = faceRecon;
			callbacks_ = callbacks;
		}

		@Override
		public void run() {
			// Sleeps 100 ms before each poll, so the callback runs about ten times a second. An
			// interrupt is only printed and does not end the loop.
			while (true) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The -1 default covers a failed poll: the exception is swallowed and -1 reaches
				// the callback, which then ends the loop.
				float progress = -1;
				try {
					progress = faceRecon_.getReconstructionProgress();
				} catch (FaceReconstructionException e) { }
				// Called before the exit check, so the final value, whether 100 or -1, is always
				// delivered. For example, 42.5 keeps polling, while 100 is reported once and then
				// the loop stops.
				callbacks_.onReconstructionProgress(progress);

				// exit when finished or on any error
				if (progress >= 100 || progress < 0)
					break;
			}
		}
	}
	
	public CameraParameters getViewHeadCameraParameter()
	{
		// Has no throws clause, so an exception from getCameraPos propagates unchecked. Only the
		// first three constructor arguments come from the engine; the other nine are constants
		// shared with getViewEmoticonCameraParameter.
		float cameraPos[] = getCameraPos();
		cameraP = new CameraParameters(cameraPos[0], cameraPos[1], cameraPos[2], 0, 0, -1, 0, 1, 0, 1, 1000, 20);
		return cameraP;
	}
	
	public CameraParameters getViewEmoticonCameraParameter()
	{
		// Builds the same camera as getViewHeadCameraParameter, but with the engine's emoticon
		// position.
		float cameraPos[] = getCameraPosForEmoticon();
		cameraP = new CameraParameters(cameraPos[0], cameraPos[1], cameraPos[2], 0, 0, -1, 0, 1, 0, 1, 1000, 20);
		return cameraP;
	}
	
	public LightingParameters[] getAllFaceLightSources() {
		// Built on the first call and reused afterwards, so the constants below are evaluated once
		// per instance.
		if( lightSourcesFace == null )
		{
			final int NUMBER_OF_LIGHTS = 5;
			lightSourcesFace = new LightingParameters[NUMBER_OF_LIGHTS];
			lightSourcesFace[0] = new LightingParameters( LightingParameters.LIGHT_TYPE.AMBIENT_L,                  0.5f,   0,   0,   0,   0,   0,   0,   1,   1,   1,   0.0f);
			lightSourcesFace[1] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_STRONG_POINT_L,     0.4f,   0, 300, 300,   0,   0,   0,   1,   1,   1,   0.0f);
			lightSourcesFace[2] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_STRONG_POINT_L,     0.5f,   0,-200, 150,   0,   0,   0,   1,   1,   1,   0.0f);
			// This light and the next differ only in the sign of their sixth argument.
			lightSourcesFace[3] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_STRONG_DIRECTIONAL_L,  0.8f,   0,   0,   0,-0.5f, 0.1f, 0.5f,   1,   1,   1,   0.0f);
			lightSourcesFace[4] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_STRONG_DIRECTIONAL_L,  0.8f,   0,   0,   0, 0.5f, 0.1f, 0.5f,   1,   1,   1,   0.0f);  
		}
		// clone copies the array but shares the LightingParameters objects. Replacing an entry in
		// the returned array leaves the cache intact, but changes made inside an element object
		// reach every later caller.
		return lightSourcesFace.clone();
	}
	
	public LightingParameters[] getAllHairLightSources() {
		if( lightSourcesHair == null )
		{
			final int NUMBER_OF_LIGHTS = 4;
			lightSourcesHair = new LightingParameters[NUMBER_OF_LIGHTS];
			lightSourcesHair[0] = new LightingParameters( LightingParameters.LIGHT_TYPE.AMBIENT_L,                        0.5f,   0,   0,   0,      0,      0,      0,   1,   1,   1,   0.0f);
			// The three specular lights all pass 32.0f as their last argument, and the last two
			// differ only in the sign of their sixth argument.
			lightSourcesHair[1] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_SPECULAR_DIRECTIONAL_L,   0.6f,   0,   0,   0,      0,      1,      0,   1,   1,   1,   32.0f); 
			lightSourcesHair[2] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_SPECULAR_DIRECTIONAL_L,   0.6f,   0,   0,   0, -0.625f,      0,  0.781f,   1,   1,   1,   32.0f);
			lightSourcesHair[3] = new LightingParameters( LightingParameters.LIGHT_TYPE.DIFFUSE_SPECULAR_DIRECTIONAL_L,   0.6f,   0,   0,   0,  0.625f,      0,  0.781f,   1,   1,   1,   32.0f);
		}
		// Shallow copy, as in getAllFaceLightSources.
		return lightSourcesHair.clone();
	}
  
	private Bitmap getBitmapFromRGBA(byte[] rgba, int width, int height) {
        // ARGB_8888 uses four bytes per pixel, so rgba needs at least width*height*4 bytes; a 2x3
        // image, for example, needs 24. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bytes are copied as they are, without channel conversion, so their order must match the
        // bitmap's in-memory layout. A buffer that is too short makes copyPixelsFromBuffer throw.
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        return bmp;
    }
	
}
