/*
 * Float vector helpers and an int clamp.
 */
package com.drarevio.emotar.util;

public class MathUtils {
    /**
     * Square root of the sum of squares, e.g. {3, 4} gives 5; an empty array gives 0.
     */
    public static float vectorLength(float[]vector)
    {
        float vLength = 0;
        for(float value:vector)
        {
            vLength+=value*value;
        }
        vLength = (float) Math.sqrt(vLength);
        return vLength;
    }

    public static float innerProduct2d(float[]vA,float[]vB)
    {
        // Both 2d products return -1 when either array does not have length 2.
        if(!((vA.length==2)&&(vB.length==2)))return -1;
        return vA[0]*vB[0]+vA[1]*vB[1];
    }

    public static float crossProduct2d(float[]vA,float[]vB)
    {
        if(!((vA.length==2)&&(vB.length==2)))return -1;
        return vA[0]*vB[1]-vA[1]*vB[0];
    }

    /**
     * Argument order is max before min, so bound(15, 10, 0) returns 10.
     */
    public static int bound(int value,int max,int min)
    {
        if(value>max)
            return max;
        if(value<min)
            return min;
        return value;
    }

    private MathUtils() {
    }
}
