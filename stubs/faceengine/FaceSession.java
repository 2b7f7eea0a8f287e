/*
 * Part of the stand-in for the native face engine (see ShadowFaceReconstruction): one session's state
 * and the plain work each native call does. The face comes from the picture given (FaceDetector
 * finds it, its texture is cut from the picture); meshes are HeadMesh's; the hair, expression and 2D
 * material files must exist and may hold settings as "key=value" lines (a .hair file "colors", a
 * comma-separated list of #rrggbb; an .emt file "expression", its expression's name, and "color",
 * #rrggbb of its shapes); a .head file is what saveHead writes.
 */
package faceengine;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

final class FaceSession {
    // Error codes for the Java side's errCode, where 0 is success.
    static final int ERROR_NO_SESSION = 1;
    static final int ERROR_INVALID_ARGUMENT = 2;
    static final int ERROR_NOT_READY = 3;
    static final int ERROR_FILE = 4;
    static final int ERROR_FILE_FORMAT = 5;

    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final long RECONSTRUCTION_STEP_MILLIS = 50;
    private static final float FACE_RX = 75;
    private static final float FACE_RZ = 85;
    /** The face texture shows the face's box with this share of its size more on each side. */
    private static final float TEXTURE_MARGIN = 0.15f;
    private static final int TEXTURE_SIZE = 256;
    private static final int HAIR_TEXTURE_SIZE = 64;
    private static final int MATERIAL_SIZE = 320;
    private static final int EXPRESSION_FRAMES = 15;
    private static final int[] HAIR_PALETTE = {0x2a1c14, 0x0f0f12, 0x6b4423, 0xc8a05a, 0x963c1e};
    private static final String HEAD_MAGIC = "face-engine-stand-in head 1";

    /** The byte of each channel, alpha, red, green and blue, in the host's pixel buffers. */
    private final int[] mChannelBytes = channelBytes();

    private int[] mPicture;
    private int mPictureWidth;
    private int mPictureHeight;
    private FaceDetector mDetector;
    private List<FaceDetector.Face> mFaces;
    private FaceDetector.Face mLandmarkedFace;
    private int[] mLandmarks;

    /** Null while the session has no face. */
    private int[] mFaceTexture;
    private float mAspect = 1.3f;
    private float mWidthParameter = 0.5f;
    private float mHeightParameter = 0.5f;
    private float mFaceWidth = 0.5f;
    private float mFaceHeight = 0.5f;
    private float mHairWidth = 0.5f;
    private float mHairHeight = 0.5f;
    private HeadMesh mFaceMesh;
    private HeadMesh mHairMesh;
    private int[] mHairColors;
    private int mHairColor;

    private final List<String> mExpressions = new ArrayList<String>();
    private String mMaterialExpression;
    private int mMaterialColor;
    private int mMaxMaterialWidth = MATERIAL_SIZE;
    private int mMaxMaterialHeight = MATERIAL_SIZE;

    /** Reconstruction progress, 0 to 100, or -1 after a failed reconstruction; read while it runs. */
    private volatile float mProgress;

    synchronized void init3DFaceModel() {
        mPicture = null;
        mDetector = null;
        mFaces = null;
        mLandmarkedFace = null;
        mLandmarks = null;
        resetFace();
        mWidthParameter = mHeightParameter = mFaceWidth = mFaceHeight = 0.5f;
    }

    synchronized void resetFace() {
        mFaceTexture = null;
        mFaceMesh = null;
    }

    /** The picture's pixels come in the byte order of the host's Bitmap.copyPixelsToBuffer. */
    synchronized boolean setFrontalFaceImage(byte[] image, int width, int height) {
        if (image == null || width <= 0 || height <= 0 || image.length < width * height * 4) {
            throw new Failure(ERROR_INVALID_ARGUMENT, "no picture of " + width + " x " + height);
        }
        mPicture = fromBytes(image, width * height);
        mPictureWidth = width;
        mPictureHeight = height;
        mDetector = null;
        mFaces = null;
        mLandmarkedFace = null;
        mLandmarks = null;
        return true;
    }

    synchronized int detectFaces() {
        if (mPicture == null) {
            throw new Failure(ERROR_NOT_READY, "no picture to detect faces in");
        }
        mDetector = new FaceDetector(mPicture, mPictureWidth, mPictureHeight);
        mFaces = mDetector.findFaces();
        mLandmarkedFace = null;
        mLandmarks = null;
        return FaceDetector.message(mFaces);
    }

    synchronized int detectLandmarks(int faceIndex) {
        if (mFaces == null) {
            throw new Failure(ERROR_NOT_READY, "faces not detected");
        }
        if (faceIndex < 0 || faceIndex >= mFaces.size()) {
            throw new Failure(ERROR_INVALID_ARGUMENT, "no face " + faceIndex + " of " + mFaces.size());
        }
        mLandmarkedFace = mFaces.get(faceIndex);
        mLandmarks = new int[2 * FaceDetector.LANDMARK_COUNT];
        return mDetector.findLandmarks(mLandmarkedFace, mLandmarks);
    }

    /** x, y, width and height of each face detected, in picture pixels, largest first. */
    synchronized int[] detectedFaces() {
        if (mFaces == null) {
            return null;
        }
        int[] boxes = new int[4 * mFaces.size()];
        for (int i = 0; i < mFaces.size(); i++) {
            FaceDetector.Face face = mFaces.get(i);
            boxes[4 * i] = face.x;
            boxes[4 * i + 1] = face.y;
            boxes[4 * i + 2] = face.width;
            boxes[4 * i + 3] = face.height;
        }
        return boxes;
    }

    /** The indices of the landmarks found (see FaceDetector.LANDMARK_COUNT). */
    synchronized int[] usedLandmarkIndices() {
        if (mLandmarks == null) {
            throw new Failure(ERROR_NOT_READY, "landmarks not detected");
        }
        List<Integer> used = new ArrayList<Integer>();
        for (int i = 0; i < FaceDetector.LANDMARK_COUNT; i++) {
            if (mLandmarks[2 * i] >= 0) {
                used.add(i);
            }
        }
        int[] indices = new int[used.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = used.get(i);
        }
        return indices;
    }

    /** Builds the face from the face whose landmarks were detected: its texture and its mesh. */
    synchronized boolean reconstruct() {
        mProgress = 0;
        if (mLandmarkedFace == null) {
            mProgress = -1;
            throw new Failure(ERROR_NOT_READY, "no face with landmarks to reconstruct");
        }
        FaceDetector.Face face = mLandmarkedFace;
        mFaceTexture = new int[TEXTURE_SIZE * TEXTURE_SIZE];
        float left = face.x - TEXTURE_MARGIN * face.width;
        float top = face.y - TEXTURE_MARGIN * face.height;
        float cellWidth = face.width * (1 + 2 * TEXTURE_MARGIN) / TEXTURE_SIZE;
        float cellHeight = face.height * (1 + 2 * TEXTURE_MARGIN) / TEXTURE_SIZE;
        for (int y = 0; y < TEXTURE_SIZE; y++) {
            int pictureY = clamp((int) (top + (y + 0.5f) * cellHeight), mPictureHeight - 1);
            for (int x = 0; x < TEXTURE_SIZE; x++) {
                int pictureX = clamp((int) (left + (x + 0.5f) * cellWidth), mPictureWidth - 1);
                mFaceTexture[y * TEXTURE_SIZE + x] = mPicture[pictureY * mPictureWidth + pictureX] | 0xff000000;
            }
        }
        advanceProgress(50);
        mAspect = Math.max(1f, Math.min(1.6f, (float) face.height / face.width));
        buildFace();
        advanceProgress(100);
        return true;
    }

    /**
     * A device's engine takes a second or so to build a head, and the app's progress screen is
     * made for that: progress moves on in steps, as the engine's would.
     */
    private void advanceProgress(int to) {
        while (mProgress < to) {
            try {
                Thread.sleep(RECONSTRUCTION_STEP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mProgress = Math.min(to, mProgress + 5);
        }
    }

    float progress() {
        return mProgress;
    }

    synchronized void setWidthParameter(float value) {
        mWidthParameter = value;
    }

    synchronized void setHeightParameter(float value) {
        mHeightParameter = value;
    }

    synchronized void modifyFace() {
        mFaceWidth = mWidthParameter;
        mFaceHeight = mHeightParameter;
        if (mFaceTexture != null) {
            buildFace();
        }
    }

    synchronized void modifyHair() {
        mHairWidth = mWidthParameter;
        mHairHeight = mHeightParameter;
        if (mHairColors != null) {
            buildHair();
        }
    }

    synchronized HeadMesh faceMesh() {
        return mFaceMesh;
    }

    synchronized HeadMesh hairMesh() {
        return mHairMesh;
    }

    synchronized byte[] faceTexture() {
        return mFaceTexture == null ? null : toBytes(mFaceTexture);
    }

    synchronized int faceTextureSize() {
        return mFaceTexture == null ? 0 : TEXTURE_SIZE;
    }

    synchronized int hairTextureSize() {
        return mHairColors == null ? 0 : HAIR_TEXTURE_SIZE;
    }

    /** Strands: the hair's chosen colour, every second column darker and every fourth darker still. */
    synchronized byte[] hairTexture() {
        if (mHairColors == null) {
            return null;
        }
        int color = mHairColors[mHairColor];
        int[] pixels = new int[HAIR_TEXTURE_SIZE * HAIR_TEXTURE_SIZE];
        for (int i = 0; i < pixels.length; i++) {
            float shade = (i % HAIR_TEXTURE_SIZE) % 4 == 0 ? 0.7f : (i % HAIR_TEXTURE_SIZE) % 2 == 0 ? 0.85f : 1f;
            pixels[i] = shade(color, shade);
        }
        return toBytes(pixels);
    }

    synchronized void changeHairStyle(String path) {
        String colors = readSettings(readFile(path)).getProperty("colors");
        int[] palette = HAIR_PALETTE;
        if (colors != null) {
            String[] parts = colors.split(",");
            palette = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                palette[i] = parseColor(parts[i], path);
            }
        }
        mHairColors = palette;
        mHairColor = 0;
        buildHair();
    }

    synchronized int hairColorCount() {
        return mHairColors == null ? 0 : mHairColors.length;
    }

    synchronized int[] hairColor(int index) {
        checkHairColor(index);
        int color = mHairColors[index];
        return new int[] {(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
    }

    synchronized boolean changeHairColor(int index) {
        checkHairColor(index);
        mHairColor = index;
        return true;
    }

    synchronized void setMaxMaterialSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new Failure(ERROR_INVALID_ARGUMENT, "no 2D material size " + width + " x " + height);
        }
        mMaxMaterialWidth = width;
        mMaxMaterialHeight = height;
    }

    synchronized boolean changeMaterial(String path) {
        byte[] content = readFile(path);
        mMaterialExpression = materialExpression(path, content);
        String color = readSettings(content).getProperty("color");
        if (color != null) {
            mMaterialColor = parseColor(color, path);
        } else {
            CRC32 crc = new CRC32();
            crc.update(content);
            // Each channel between 0x40 and 0xbf, so the shapes neither vanish nor glare.
            mMaterialColor = ((int) crc.getValue() & 0x7f7f7f) + 0x404040;
        }
        return true;
    }

    synchronized byte[] materialExpressionName(String path) {
        return materialExpression(path, readFile(path)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One frame (1 to 15) of the 2D material, at most the size set, null without a material. The
     * background is a body that sways; the foreground a light ball that crosses the top.
     */
    synchronized byte[] materialImage(int frame, boolean background, int[] widthHeight) {
        if (mMaterialExpression == null) {
            return null;
        }
        int width = Math.min(MATERIAL_SIZE, mMaxMaterialWidth);
        int height = Math.min(MATERIAL_SIZE, mMaxMaterialHeight);
        double phase = (frame - 1) % EXPRESSION_FRAMES / (double) (EXPRESSION_FRAMES - 1);
        int[] pixels = new int[width * height];
        if (background) {
            float sway = (float) (0.04 * width * Math.sin(2 * Math.PI * phase));
            fillOval(pixels, width, height, width / 2f + sway, 0.98f * height,
                    0.32f * width, 0.38f * height, mMaterialColor);
        } else {
            int light = ((mMaterialColor & 0xfefefe) >> 1) + 0x7f7f7f;
            fillOval(pixels, width, height, (float) (width * (0.15 + 0.7 * phase)), 0.14f * height,
                    0.06f * width, 0.06f * width, light);
        }
        widthHeight[0] = width;
        widthHeight[1] = height;
        return toBytes(pixels);
    }

    synchronized void addExpression(String path) {
        readFile(path);
        if (!mExpressions.contains(path)) {
            mExpressions.add(path);
        }
    }

    synchronized boolean isExpressionEmpty() {
        return mExpressions.isEmpty();
    }

    /** The face's positions in an expression's frame (1 to 15); still while none is loaded. */
    synchronized float[] expressionFacePositions(int frame) {
        if (mFaceMesh == null) {
            return null;
        }
        float ry = FACE_RX * mAspect;
        return HeadMesh.expression(mFaceMesh.positions, expressionAmount(frame), true, -0.45f * ry, 0.55f * ry);
    }

    synchronized float[] expressionHairPositions(int frame) {
        if (mHairMesh == null) {
            return null;
        }
        return HeadMesh.expression(mHairMesh.positions, expressionAmount(frame), false, 0, 1);
    }

    /** A square behind the head, 300 mm wide, its centre 60 mm below the head's; U right, V up. */
    static float[] materialPlanePositions() {
        return new float[] {-150, -210, -110, 150, -210, -110, -150, 90, -110, 150, 90, -110};
    }

    static int[] materialPlaneTriangles() {
        return new int[] {0, 1, 2, 2, 1, 3};
    }

    static float[] materialPlaneU() {
        return new float[] {0, 1, 0, 0, 1, 1};
    }

    static float[] materialPlaneV() {
        return new float[] {0, 0, 1, 1, 0, 1};
    }

    /** The head, 220 mm high with its hair, fills a 20 degree view from 850 mm. */
    static float[] cameraPosition() {
        return new float[] {0, 10, 850};
    }

    /** Head and 2D material together, the material's plane within the camera's 1000 mm reach. */
    static float[] emoticonCameraPosition() {
        return new float[] {0, -60, 860};
    }

    /**
     * Writes the face: its shape, texture and landmarks. The art picture the Java side may give is
     * not kept.
     */
    synchronized void saveHead(String path) {
        if (mFaceTexture == null) {
            throw new Failure(ERROR_NOT_READY, "no face to save");
        }
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            out.writeUTF(HEAD_MAGIC);
            out.writeFloat(mAspect);
            out.writeFloat(mFaceWidth);
            out.writeFloat(mFaceHeight);
            out.writeInt(mFaceTexture.length);
            for (int pixel : mFaceTexture) {
                out.writeInt(pixel);
            }
            int[] landmarks = mLandmarks == null ? new int[0] : mLandmarks;
            out.writeInt(landmarks.length);
            for (int value : landmarks) {
                out.writeInt(value);
            }
        } catch (IOException e) {
            throw new Failure(ERROR_FILE, "cannot write " + path + ": " + e);
        }
    }

    synchronized void loadHead(String path) {
        if (!new File(path).isFile()) {
            throw new Failure(ERROR_FILE, "no file " + path);
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (!HEAD_MAGIC.equals(in.readUTF())) {
                throw new Failure(ERROR_FILE_FORMAT, path + " is not a head");
            }
            float aspect = in.readFloat();
            float width = in.readFloat();
            float height = in.readFloat();
            int[] texture = new int[in.readInt()];
            if (texture.length != TEXTURE_SIZE * TEXTURE_SIZE) {
                throw new Failure(ERROR_FILE_FORMAT, path + " has a texture of " + texture.length + " pixels");
            }
            for (int i = 0; i < texture.length; i++) {
                texture[i] = in.readInt();
            }
            int landmarkCount = in.readInt();
            if (landmarkCount != 0 && landmarkCount != 2 * FaceDetector.LANDMARK_COUNT) {
                throw new Failure(ERROR_FILE_FORMAT, path + " has " + landmarkCount + " landmark values");
            }
            int[] landmarks = new int[landmarkCount];
            for (int i = 0; i < landmarks.length; i++) {
                landmarks[i] = in.readInt();
            }
            mAspect = aspect;
            mWidthParameter = mFaceWidth = width;
            mHeightParameter = mFaceHeight = height;
            mFaceTexture = texture;
            mLandmarks = landmarks.length == 0 ? null : landmarks;
            buildFace();
        } catch (IOException e) {
            throw new Failure(ERROR_FILE_FORMAT, "cannot read " + path + ": " + e);
        }
    }

    private void buildFace() {
        float forehead = 0.8f + 0.4f * mFaceHeight;
        mFaceMesh = HeadMesh.face(FACE_RX * (0.8f + 0.4f * mFaceWidth), FACE_RX * mAspect, FACE_RZ,
                forehead, TEXTURE_MARGIN);
    }

    private void buildHair() {
        mHairMesh = HeadMesh.hair(FACE_RX * (0.8f + 0.4f * mHairWidth), FACE_RX * mAspect, FACE_RZ,
                0.8f + 0.4f * mHairHeight);
    }

    private void checkHairColor(int index) {
        if (mHairColors == null || index < 0 || index >= mHairColors.length) {
            throw new Failure(ERROR_INVALID_ARGUMENT, "no hair colour " + index);
        }
    }

    /** Rises from 0 at frame 1 to 1 at frame 8 and back, while any expression is loaded. */
    private float expressionAmount(int frame) {
        if (mExpressions.isEmpty()) {
            return 0;
        }
        double phase = (frame - 1) % EXPRESSION_FRAMES / (double) (EXPRESSION_FRAMES - 1);
        return (float) Math.max(0, Math.sin(Math.PI * phase));
    }

    private static String materialExpression(String path, byte[] content) {
        String name = readSettings(content).getProperty("expression");
        if (name != null) {
            return name.trim();
        }
        String fileName = new File(path).getName();
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    private static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new Failure(ERROR_FILE, "cannot read " + path + ": " + e);
        }
    }

    /** A file's "key=value" settings; a file that holds none (a binary one, say) has none. */
    private static Properties readSettings(byte[] content) {
        Properties settings = new Properties();
        try {
            settings.load(new StringReader(new String(content, StandardCharsets.UTF_8)));
        } catch (IOException | IllegalArgumentException e) {
            settings.clear();
        }
        return settings;
    }

    private static int parseColor(String value, String path) {
        String hex = value.trim();
        if (!hex.matches("#[0-9a-fA-F]{6}")) {
            throw new Failure(ERROR_FILE_FORMAT, path + " names no colour #rrggbb: " + value);
        }
        return Integer.parseInt(hex.substring(1), 16);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private static int shade(int rgb, float factor) {
        int r = (int) (((rgb >> 16) & 0xff) * factor);
        int g = (int) (((rgb >> 8) & 0xff) * factor);
        int b = (int) ((rgb & 0xff) * factor);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static void fillOval(int[] pixels, int width, int height, float centreX, float centreY,
            float radiusX, float radiusY, int rgb) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - centreX) / radiusX;
                float dy = (y + 0.5f - centreY) / radiusY;
                if (dx * dx + dy * dy <= 1) {
                    pixels[y * width + x] = 0xff000000 | rgb;
                }
            }
        }
    }

    /**
     * Where the host's Bitmap puts alpha, red, green and blue among a pixel's four bytes when it
     * copies ARGB_8888 pixels to a buffer: R, G, B, A on a device, but A, R, G, B under Robolectric's
     * legacy graphics and B, G, R, A under its native graphics on a PC.
     */
    private static int[] channelBytes() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.setPixel(0, 0, 0xff102030);
        ByteBuffer bytes = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(bytes);
        int[] channels = new int[4];
        for (int i = 0; i < 4; i++) {
            int value = bytes.get(i) & 0xff;
            channels[value == 0xff ? 0 : value >> 4] = i;
        }
        return channels;
    }

    private int[] fromBytes(byte[] bytes, int count) {
        int[] argb = new int[count];
        for (int i = 0; i < count; i++) {
            for (int channel = 0; channel < 4; channel++) {
                argb[i] |= (bytes[4 * i + mChannelBytes[channel]] & 0xff) << (24 - 8 * channel);
            }
        }
        return argb;
    }

    private byte[] toBytes(int[] argb) {
        byte[] bytes = new byte[4 * argb.length];
        for (int i = 0; i < argb.length; i++) {
            for (int channel = 0; channel < 4; channel++) {
                bytes[4 * i + mChannelBytes[channel]] = (byte) (argb[i] >>> (24 - 8 * channel));
            }
        }
        return bytes;
    }
}
