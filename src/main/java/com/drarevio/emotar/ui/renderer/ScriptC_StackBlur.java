/*
 * Binds Java to a compiled RenderScript blur script loaded from a raw resource, exposing its
 * globals and three kernels. The set_ methods write script globals by slot number (0 for the size
 * struct, 1 for the radius struct, 2 and 3 for the two image allocations, 5 for the divisor sum),
 * and bind_dv binds slot 4. Each of these also keeps the value in a Java field. The forEach_
 * methods check the element type of the allocation they receive, then launch kernel slots 1 to 3.
 */
package com.drarevio.emotar.ui.renderer;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * The @ScriptC for StackBlur
 */

public class ScriptC_StackBlur
    extends ScriptC
{
    // Name of the raw resource holding the compiled RS script
    private static final String __rs_resource_name = "stackblur";

    // Constructor
    public  ScriptC_StackBlur(RenderScript rs) {
        // Looks up the raw resource named "stackblur" by name; getIdentifier returns 0 when no
        // such resource exists.
        this(rs,
            rs.getApplicationContext().getResources(),
            rs.getApplicationContext().getResources().getIdentifier(
                __rs_resource_name, "raw",
                rs.getApplicationContext().getPackageName()
            )
        );
    }

    public ScriptC_StackBlur(RenderScript rs, Resources resources, int resId)
    {
        super(rs, resources, resId);
        // Elements are created once here so every forEach_ launch can compare against them.
        __ALLOCATION = Element.ALLOCATION(rs);
        __I32 = Element.I32(rs);
        __U8 = Element.U8(rs);
        __U8_4 = Element.U8_4(rs);
        __sizeStruct = ScriptField_SizeStruct.createElement(rs);
        __radiusStruct = ScriptField_RadiusStruct.createElement(rs);
    }


    // Variable and Type Definitions -------------------------------------------

    private Element __sizeStruct;
    private ScriptField_SizeStruct.Item mSizeStruct;
    public synchronized void set_sizeStruct(ScriptField_SizeStruct.Item v)
    {
        mSizeStruct = v;
        // Eight bytes hold two 32-bit fields, width then height.
        FieldPacker fp = new FieldPacker(8);
        fp.addI32(v.width);
        fp.addI32(v.height);
        int[] __dimArr = new int[1];
        // A dimension of 1 marks the global as a single struct rather than an array.
        __dimArr[0] = 1;
        setVar(0, fp, __sizeStruct, __dimArr);
    }

    private Element __radiusStruct;
    private ScriptField_RadiusStruct.Item mRadiusStruct;
    public synchronized void set_radiusStruct(ScriptField_RadiusStruct.Item v)
    {
        mRadiusStruct = v;
        // Twelve bytes hold radius, div and divsum as three 32-bit ints, in the same order that
        // ScriptField_RadiusStruct.createElement lists them.
        FieldPacker fp = new FieldPacker(12);
        fp.addI32(v.radius);
        fp.addI32(v.div);
        fp.addI32(v.divsum);
        int[] __dimArr = new int[1];
        __dimArr[0] = 1;
        setVar(1, fp, __radiusStruct, __dimArr);
    }

    private Allocation mBitmap;
    public synchronized void set_bitmap(Allocation v)
    {
        setVar(2, v);
        mBitmap = v;
    }

    private Allocation mBitmapTmp;
    public synchronized void set_bitmapTmp(Allocation v)
    {
        setVar(3, v);
        mBitmapTmp = v;
    }

    private Allocation mDv;
    /**
     * Binds rather than sets, so the script reads slot 4 through the given allocation; unlike the
     * setters, this method is not synchronized.
     */
    public void bind_dv(Allocation v)
    {
        mDv = v;
        if (v == null) {
            bindAllocation(null, 4);
        } else {
            bindAllocation(v, 4);
        }
    }

    private int mInitializeDvDivsum;
    public synchronized void set_initializeDv_divsum(int v)
    {
        setVar(5, v);
        mInitializeDvDivsum = v;
    }

    private Element __I32;

    private Element __ALLOCATION;

    private Element __U8;

    private Element __U8_4;



    // Invoke Definitions ------------------------------------------------------

    public void forEach_initializeDv(Allocation aout)
    {
        forEach_initializeDv(aout, null);
    }

    /**
     * initializeDv only writes: aout must hold U8 elements, or an RSRuntimeException is thrown
     * before any launch; sc may be null to cover the whole allocation.
     */
    public void forEach_initializeDv(Allocation aout, Script.LaunchOptions sc)
    {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(1, null, aout, null, sc);
    }

    /**
     * Takes input only and requires U8_4, four 8-bit channels per pixel, so a single-channel
     * allocation is rejected with an RSRuntimeException.
     */
    public void forEach_blurHorizontal(Allocation ain,
                                       Script.LaunchOptions sc)
    {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(2, ain, null, null, sc);
    }

    public void forEach_blurVertical(Allocation ain,
                                     Script.LaunchOptions sc)
    {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(3, ain, null, null, sc);
    }

}
