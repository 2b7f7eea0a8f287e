/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves: the context that scripts and allocations are made for. No kernel runs here (see Script).
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context mApplicationContext;

    private RenderScript(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    public final Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Empty here; the support library tears the context down.
     */
    public void destroy() {
    }
}
