/*
 * Describes the two-int size struct the StackBlur script reads. createElement builds its
 * RenderScript Element, and Item holds the values.
 */
package com.drarevio.emotar.ui.renderer;

import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;

public class ScriptField_SizeStruct extends Script.FieldBase {
    /**
     * The fields are package-private, so only this package, StackBlurs included, fills them.
     */
    static public class Item {
        int width;
        int height;

        Item() {}
    }

    /**
     * Field order width, height is the byte layout that set_sizeStruct writes.
     */
    static public android.support.v8.renderscript.Element createElement(RenderScript rs) {
        android.support.v8.renderscript.Element.Builder b = new android.support.v8.renderscript.Element.Builder(rs);
        b.add(android.support.v8.renderscript.Element.I32(rs), "width");
        b.add(android.support.v8.renderscript.Element.I32(rs), "height");
        return b.create();
    }
}
