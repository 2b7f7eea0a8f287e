/*
 * Stand-in for the RenderScript support library: memory a script reads and writes. One made from a
 * bitmap shares that bitmap's pixels; as no kernel runs here, they stay as they were.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation extends BaseObj {
    private final Type mType;
    private final Bitmap mBitmap;

    private Allocation(Type type, Bitmap bitmap) {
        mType = type;
        mBitmap = bitmap;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(new Type(Element.U8_4(rs), bitmap.getWidth(), bitmap.getHeight()),
                bitmap);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type, null);
    }

    public static Allocation createSized(RenderScript rs, Element element, int count) {
        // Y is 1 here; the support library's 1-D type reports 0.
        return new Allocation(new Type(element, count, 1), null);
    }

    public Type getType() {
        return mType;
    }

    /** Writes the allocation's pixels into the bitmap, which must have its size. */
    public void copyTo(Bitmap bitmap) {
        if (bitmap == mBitmap) {
            return;
        }
        // There is no check here; the library throws on a size mismatch.
        int width = mType.getX();
        int height = mType.getY();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
