/*
 * Part of the stand-in for the native face engine (see ShadowFaceReconstruction): finds faces in a
 * picture the plain way. The picture is cut into cells of a working grid; skin-toned cells (a fixed
 * RGB skin rule) are joined into regions, and a region is a face when, with the holes it encloses
 * filled in, it is an upright oval. Inside a face, dark or non-skin cells in the upper half are the
 * eyes and those in the lower part the mouth: they give the landmarks and the expression message.
 */
package faceengine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class FaceDetector {
    // The ordinals of FaceReconstruction.FaceDetectionMsg and FaceExpressionMsg.
    static final int FACE_SINGLE = 0;
    static final int FACE_NONE = 2;
    static final int FACE_TOO_SMALL = 3;
    static final int FACE_MULTIPLE = 4;
    static final int EXPRESSION_NORMAL = 0;
    static final int EXPRESSION_LANDMARKS_INCOMPLETE = 1;
    static final int EXPRESSION_MOUTH_OPENED = 2;
    static final int EXPRESSION_EYE_CLOSED = 3;

    /**
     * Landmarks, as x, y pairs in picture pixels: left eye, right eye, nose, mouth left corner, mouth
     * right corner, mouth centre, chin, face left, face right, forehead.
     */
    static final int LANDMARK_COUNT = 10;

    private static final int WORK_SIZE = 160;
    private static final int MIN_REGION_CELLS = 30;

    /** A face found: its box in picture pixels, and in grid cells for the landmark search. */
    static final class Face {
        final int x;
        final int y;
        final int width;
        final int height;
        final boolean large;
        final int gridX;
        final int gridY;
        final int gridWidth;
        final int gridHeight;

        Face(int x, int y, int width, int height, boolean large,
                int gridX, int gridY, int gridWidth, int gridHeight) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.large = large;
            this.gridX = gridX;
            this.gridY = gridY;
            this.gridWidth = gridWidth;
            this.gridHeight = gridHeight;
        }
    }

    private final int mStep;
    private final int mGridWidth;
    private final int mGridHeight;
    private final int mPictureWidth;
    private final int mPictureHeight;
    private final boolean[] mSkin;
    private final int[] mLuminance;

    /** Each grid cell takes the average colour of the step x step pixels it covers. */
    FaceDetector(int[] argb, int width, int height) {
        mPictureWidth = width;
        mPictureHeight = height;
        mStep = Math.max(1, (Math.max(width, height) + WORK_SIZE - 1) / WORK_SIZE);
        mGridWidth = Math.max(1, width / mStep);
        mGridHeight = Math.max(1, height / mStep);
        mSkin = new boolean[mGridWidth * mGridHeight];
        mLuminance = new int[mGridWidth * mGridHeight];
        for (int gy = 0; gy < mGridHeight; gy++) {
            for (int gx = 0; gx < mGridWidth; gx++) {
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                for (int y = gy * mStep; y < Math.min(height, (gy + 1) * mStep); y++) {
                    for (int x = gx * mStep; x < Math.min(width, (gx + 1) * mStep); x++) {
                        int pixel = argb[y * width + x];
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                }
                r /= count;
                g /= count;
                b /= count;
                int cell = gy * mGridWidth + gx;
                mSkin[cell] = isSkin(r, g, b);
                mLuminance[cell] = (299 * r + 587 * g + 114 * b) / 1000;
            }
        }
    }

    private static boolean isSkin(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** The faces found, largest first. A face narrower than a sixth of the picture is not large. */
    List<Face> findFaces() {
        int[] labels = new int[mSkin.length];
        int[] stack = new int[mSkin.length];
        List<Face> faces = new ArrayList<Face>();
        int label = 0;
        for (int start = 0; start < mSkin.length; start++) {
            if (!mSkin[start] || labels[start] != 0) {
                continue;
            }
            label++;
            int minX = mGridWidth;
            int minY = mGridHeight;
            int maxX = -1;
            int maxY = -1;
            int count = 0;
            int top = 0;
            stack[top++] = start;
            labels[start] = label;
            while (top > 0) {
                int cell = stack[--top];
                int x = cell % mGridWidth;
                int y = cell / mGridWidth;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                for (int neighbour : neighbours(x, y)) {
                    if (neighbour >= 0 && mSkin[neighbour] && labels[neighbour] == 0) {
                        labels[neighbour] = label;
                        stack[top++] = neighbour;
                    }
                }
            }
            if (count >= MIN_REGION_CELLS
                    && isOval(labels, label, minX, minY, maxX - minX + 1, maxY - minY + 1)) {
                int x = minX * mStep;
                int y = minY * mStep;
                int width = Math.min(mPictureWidth - x, (maxX - minX + 1) * mStep);
                int height = Math.min(mPictureHeight - y, (maxY - minY + 1) * mStep);
                boolean large = width * 6 >= Math.min(mPictureWidth, mPictureHeight);
                faces.add(new Face(x, y, width, height, large,
                        minX, minY, maxX - minX + 1, maxY - minY + 1));
            }
        }
        Collections.sort(faces, new Comparator<Face>() {
            @Override public int compare(Face a, Face b) {
                return b.width * b.height - a.width * a.height;
            }
        });
        return faces;
    }

    /** FACE_SINGLE, FACE_MULTIPLE, FACE_TOO_SMALL or FACE_NONE for the faces found. */
    static int message(List<Face> faces) {
        int large = 0;
        for (Face face : faces) {
            if (face.large) {
                large++;
            }
        }
        if (large == 1) {
            return FACE_SINGLE;
        } else if (large > 1) {
            return FACE_MULTIPLE;
        }
        return faces.isEmpty() ? FACE_NONE : FACE_TOO_SMALL;
    }

    private int[] neighbours(int x, int y) {
        return new int[] {
                x > 0 ? y * mGridWidth + x - 1 : -1,
                x < mGridWidth - 1 ? y * mGridWidth + x + 1 : -1,
                y > 0 ? (y - 1) * mGridWidth + x : -1,
                y < mGridHeight - 1 ? (y + 1) * mGridWidth + x : -1
        };
    }

    /**
     * The region with its enclosed holes filled must cover its box's inscribed ellipse and lie
     * within it (a box covers only pi / 4 of itself with its ellipse), and stand upright.
     */
    private boolean isOval(int[] labels, int label, int boxX, int boxY, int boxWidth, int boxHeight) {
        float aspect = (float) boxHeight / boxWidth;
        if (aspect < 0.8f || aspect > 2.0f) {
            return false;
        }
        // Box cells outside the region that connect to the box's edge are background; the other
        // cells outside the region are holes inside it.
        boolean[] background = new boolean[boxWidth * boxHeight];
        int[] stack = new int[boxWidth * boxHeight];
        int top = 0;
        for (int y = 0; y < boxHeight; y++) {
            for (int x = 0; x < boxWidth; x++) {
                boolean edge = x == 0 || y == 0 || x == boxWidth - 1 || y == boxHeight - 1;
                int local = y * boxWidth + x;
                if (edge && labels[(boxY + y) * mGridWidth + boxX + x] != label) {
                    background[local] = true;
                    stack[top++] = local;
                }
            }
        }
        while (top > 0) {
            int local = stack[--top];
            int x = local % boxWidth;
            int y = local / boxWidth;
            int[][] steps = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
            for (int[] next : steps) {
                if (next[0] < 0 || next[1] < 0 || next[0] >= boxWidth || next[1] >= boxHeight) {
                    continue;
                }
                int nextLocal = next[1] * boxWidth + next[0];
                if (!background[nextLocal]
                        && labels[(boxY + next[1]) * mGridWidth + boxX + next[0]] != label) {
                    background[nextLocal] = true;
                    stack[top++] = nextLocal;
                }
            }
        }

        int filled = 0;
        int ellipse = 0;
        int filledInEllipse = 0;
        for (int y = 0; y < boxHeight; y++) {
            for (int x = 0; x < boxWidth; x++) {
                boolean inside = inEllipse(x + 0.5f, y + 0.5f, boxWidth, boxHeight, 1f);
                boolean isFilled = !background[y * boxWidth + x];
                filled += isFilled ? 1 : 0;
                ellipse += inside ? 1 : 0;
                filledInEllipse += inside && isFilled ? 1 : 0;
            }
        }
        return filledInEllipse >= 0.85f * ellipse && filledInEllipse >= 0.9f * filled;
    }

    private static boolean inEllipse(float x, float y, int boxWidth, int boxHeight, float scale) {
        float dx = (x - boxWidth / 2f) / (boxWidth / 2f * scale);
        float dy = (y - boxHeight / 2f) / (boxHeight / 2f * scale);
        return dx * dx + dy * dy <= 1f;
    }

    /**
     * Fills landmarks with an x, y pair for each landmark, -1, -1 where one is not found, and gives
     * the expression message: EYE_CLOSED without dark cells on either side of the eye band,
     * LANDMARKS_INCOMPLETE without a mouth, MOUTH_OPENED for a mouth more than half as high as wide.
     */
    int findLandmarks(Face face, int[] landmarks) {
        long skinLuminance = 0;
        int skinCells = 0;
        for (int y = 0; y < face.gridHeight; y++) {
            for (int x = 0; x < face.gridWidth; x++) {
                int cell = (face.gridY + y) * mGridWidth + face.gridX + x;
                if (mSkin[cell] && inEllipse(x + 0.5f, y + 0.5f, face.gridWidth, face.gridHeight, 1f)) {
                    skinLuminance += mLuminance[cell];
                    skinCells++;
                }
            }
        }
        int darkBelow = (int) (0.6f * skinLuminance / Math.max(1, skinCells));

        // Per feature: cell count, sum of x, sum of y, min x, max x, min y, max y (grid cells).
        int[][] features = new int[3][];
        for (int i = 0; i < 3; i++) {
            features[i] = new int[] {0, 0, 0, Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        }
        float centreX = face.gridWidth / 2f;
        float centreY = face.gridHeight / 2f;
        float halfHeight = face.gridHeight / 2f;
        for (int y = 0; y < face.gridHeight; y++) {
            for (int x = 0; x < face.gridWidth; x++) {
                int cell = (face.gridY + y) * mGridWidth + face.gridX + x;
                float cellY = y + 0.5f;
                if (!inEllipse(x + 0.5f, cellY, face.gridWidth, face.gridHeight, 0.9f)
                        || (mSkin[cell] && mLuminance[cell] >= darkBelow)) {
                    continue;
                }
                int feature;
                if (cellY >= centreY - 0.55f * halfHeight && cellY < centreY + 0.05f * halfHeight) {
                    feature = x + 0.5f < centreX ? 0 : 1;
                } else if (cellY >= centreY + 0.25f * halfHeight && cellY <= centreY + 0.85f * halfHeight) {
                    feature = 2;
                } else {
                    continue;
                }
                int[] f = features[feature];
                f[0]++;
                f[1] += x;
                f[2] += y;
                f[3] = Math.min(f[3], x);
                f[4] = Math.max(f[4], x);
                f[5] = Math.min(f[5], y);
                f[6] = Math.max(f[6], y);
            }
        }

        Arrays.fill(landmarks, -1);
        int[] leftEye = features[0];
        int[] rightEye = features[1];
        int[] mouth = features[2];
        boolean eyesOpen = leftEye[0] >= 2 && rightEye[0] >= 2;
        boolean hasMouth = mouth[0] >= 2;
        if (leftEye[0] >= 2) {
            setLandmark(landmarks, 0, face, (float) leftEye[1] / leftEye[0], (float) leftEye[2] / leftEye[0]);
        }
        if (rightEye[0] >= 2) {
            setLandmark(landmarks, 1, face, (float) rightEye[1] / rightEye[0], (float) rightEye[2] / rightEye[0]);
        }
        if (hasMouth) {
            float mouthY = (float) mouth[2] / mouth[0];
            setLandmark(landmarks, 3, face, mouth[3], mouthY);
            setLandmark(landmarks, 4, face, mouth[4], mouthY);
            setLandmark(landmarks, 5, face, (float) mouth[1] / mouth[0], mouthY);
            if (eyesOpen) {
                // The nose is taken three fifths of the way from between the eyes to the mouth.
                float eyesY = ((float) leftEye[2] / leftEye[0] + (float) rightEye[2] / rightEye[0]) / 2;
                setLandmark(landmarks, 2, face, (float) mouth[1] / mouth[0], eyesY + 0.6f * (mouthY - eyesY));
            }
        }
        setLandmark(landmarks, 6, face, centreX, face.gridHeight - 0.5f);
        setLandmark(landmarks, 7, face, 0, centreY);
        setLandmark(landmarks, 8, face, face.gridWidth - 1, centreY);
        setLandmark(landmarks, 9, face, centreX, 0);

        if (!eyesOpen) {
            return EXPRESSION_EYE_CLOSED;
        } else if (!hasMouth) {
            return EXPRESSION_LANDMARKS_INCOMPLETE;
        } else if (2 * (mouth[6] - mouth[5] + 1) > mouth[4] - mouth[3] + 1) {
            return EXPRESSION_MOUTH_OPENED;
        }
        return EXPRESSION_NORMAL;
    }

    private void setLandmark(int[] landmarks, int index, Face face, float gridX, float gridY) {
        landmarks[2 * index] = Math.min(mPictureWidth - 1, (int) ((face.gridX + gridX + 0.5f) * mStep));
        landmarks[2 * index + 1] = Math.min(mPictureHeight - 1, (int) ((face.gridY + gridY + 0.5f) * mStep));
    }
}
