/*
 * Stand-in for the RenderScript support library: an allocation's element and size.
 */
package android.support.v8.renderscript;

public class Type extends BaseObj {
    private final Element mElement;
    private final int mX;
    private final int mY;

    Type(Element element, int x, int y) {
        mElement = element;
        mX = x;
        mY = y;
    }

    public Element getElement() {
        return mElement;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
