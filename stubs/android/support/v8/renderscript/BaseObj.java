/*
 * Stand-in for the RenderScript support library: the base of the objects a script is given.
 */
package android.support.v8.renderscript;

public class BaseObj {
    /**
     * Empty here; the library frees native memory.
     */
    public void destroy() {
    }
}
