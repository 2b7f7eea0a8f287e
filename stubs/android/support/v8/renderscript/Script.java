/*
 * Stand-in for the RenderScript support library: a script's globals and kernel launches. No compiled
 * kernel can run under the host, so a launch leaves its allocations as they were.
 */
package android.support.v8.renderscript;

public class Script extends BaseObj {
    protected Script() {
    }

    protected void setVar(int index, FieldPacker values, Element element, int[] dimensions) {
    }

    protected void setVar(int index, BaseObj value) {
    }

    protected void setVar(int index, int value) {
    }

    protected void bindAllocation(Allocation allocation, int slot) {
    }

    protected void forEach(int slot, Allocation in, Allocation out, FieldPacker values,
            LaunchOptions options) {
    }

    /** The part of the allocation a launch covers. */
    public static final class LaunchOptions {
        /**
         * Ignored and unchecked here; the support library throws for a negative start or an end
         * not above it.
         */
        public LaunchOptions setX(int start, int end) {
            return this;
        }

        public LaunchOptions setY(int start, int end) {
            return this;
        }
    }

    /** The base of the generated classes of a script's struct types. */
    public static class FieldBase {
        protected FieldBase() {
        }
    }
}
