/*
 * Describes the script's radius struct as three 32-bit signed ints, radius, div and divsum, which
 * is the order ScriptC_StackBlur.set_radiusStruct packs them in; Item holds the Java-side values.
 */
package com.drarevio.emotar.ui.renderer;

import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;

import java.lang.ref.WeakReference;

public class ScriptField_RadiusStruct extends Script.FieldBase {
    static public class Item {
        int radius;
        int div;
        int divsum;

        Item() {}
    }

    private static WeakReference<Element> mElementCache = new WeakReference<Element>(null);
    /**
     * Field order here fixes the byte offsets: radius at 0, div at 4, divsum at 8.
     */
    static public android.support.v8.renderscript.Element createElement(RenderScript rs) {
        android.support.v8.renderscript.Element.Builder b = new android.support.v8.renderscript.Element.Builder(rs);
        b.add(android.support.v8.renderscript.Element.I32(rs), "radius");
        b.add(android.support.v8.renderscript.Element.I32(rs), "div");
        b.add(android.support.v8.renderscript.Element.I32(rs), "divsum");
        return b.create();
    }
}
