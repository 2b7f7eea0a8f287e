/*
 * Stand-in for the RenderScript support library: a script compiled from a raw resource. The resource
 * must exist; its kernels do not run here (see Script).
 */
package android.support.v8.renderscript;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class ScriptC extends Script {
    protected ScriptC(RenderScript rs, Resources resources, int resourceId) {
        try {
            // Only checks that the resource opens; its bytecode is never loaded.
            InputStream in = resources.openRawResource(resourceId);
            in.close();
        } catch (Resources.NotFoundException | IOException e) {
            throw new RSRuntimeException("Unable to open the script's resource " + resourceId);
        }
    }
}
