/*
 * Stand-in for the RenderScript support library: packs a script global's values into bytes, in the
 * little-endian layout of the script's struct.
 */
package android.support.v8.renderscript;

public class FieldPacker {
    private final byte[] mData;
    private int mPosition;

    public FieldPacker(int length) {
        mData = new byte[length];
    }

    /**
     * No 4-byte alignment here, unlike the support library's addI32.
     */
    public void addI32(int value) {
        for (int i = 0; i < 4; i++) {
            mData[mPosition++] = (byte) (value >> (8 * i));
        }
    }
}
