/*
 * Runs ScriptC_StackBlur on one bitmap. It fills the size and radius structs and binds the pixels,
 * a scratch copy and a lookup table. It then builds the table, blurs, and copies the result back.
 * All allocations are freed on return, even on failure.
 */
package com.drarevio.emotar.ui.renderer;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;

/**
 * Runs the StackBlur script over a bitmap. It lives beside the script because the struct items it
 * fills are package-private.
 */
public final class StackBlurs {
    private StackBlurs() {
        // No instances.
    }

    /**
     * Blurs the bitmap in place: one horizontal pass a row, then one vertical pass a column. For
     * radius r the kernel is 2r + 1 wide and its weights sum to (r + 1)^2; dv maps each weighted
     * sum back to a channel value.
     */
    public static void blur(RenderScript rs, ScriptC_StackBlur script, Bitmap bitmap, int radius) {
        ScriptField_SizeStruct.Item size = new ScriptField_SizeStruct.Item();
        size.width = bitmap.getWidth();
        size.height = bitmap.getHeight();

        ScriptField_RadiusStruct.Item radiusStruct = new ScriptField_RadiusStruct.Item();
        radiusStruct.radius = radius;
        // For radius 2, div is 5, divsum is 9, and the weights are 1, 2, 3, 2, 1.
        radiusStruct.div = 2 * radius + 1;
        radiusStruct.divsum = (radius + 1) * (radius + 1);

        Allocation pixels = Allocation.createFromBitmap(rs, bitmap);
        Allocation pixelsTmp = Allocation.createTyped(rs, pixels.getType());
        // One entry per possible weighted channel sum, 0 to 255 * divsum; radius 2 needs 2304
        // bytes.
        Allocation dv = Allocation.createSized(rs, Element.U8(rs), 256 * radiusStruct.divsum);
        try {
            script.set_sizeStruct(size);
            script.set_radiusStruct(radiusStruct);
            script.set_bitmap(pixels);
            script.set_bitmapTmp(pixelsTmp);
            script.set_initializeDv_divsum(radiusStruct.divsum);
            script.bind_dv(dv);
            // The table is filled before either pass reads it.
            script.forEach_initializeDv(dv);

            // Launching over the single column x = 0 runs the kernel once per row; the vertical
            // pass likewise runs once per column.
            script.forEach_blurHorizontal(pixels, new Script.LaunchOptions().setX(0, 1));
            script.forEach_blurVertical(pixels, new Script.LaunchOptions().setY(0, 1));
            pixels.copyTo(bitmap);
        } finally {
            pixels.destroy();
            pixelsTmp.destroy();
            dv.destroy();
        }
    }
}
