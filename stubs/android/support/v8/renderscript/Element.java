/*
 * Stand-in for the RenderScript support library: the type of one cell of an allocation, a data type
 * with a vector size, or a struct of named elements.
 */
package android.support.v8.renderscript;

import java.util.ArrayList;
import java.util.List;

public class Element extends BaseObj {
    private final String mDataType;
    private final int mVectorSize;
    private final List<Element> mFields;

    private Element(String dataType, int vectorSize, List<Element> fields) {
        mDataType = dataType;
        mVectorSize = vectorSize;
        mFields = fields;
    }

    public static Element I32(RenderScript rs) {
        return new Element("I32", 1, null);
    }

    public static Element U8(RenderScript rs) {
        return new Element("U8", 1, null);
    }

    public static Element U8_4(RenderScript rs) {
        return new Element("U8", 4, null);
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element("ALLOCATION", 1, null);
    }

    /** Same data type and vector size, or structs of compatible fields. */
    public boolean isCompatible(Element other) {
        // Structs match here by their fields; in the support library, two separately built struct
        // elements are compatible only when they are the same element.
        if (mFields != null || other.mFields != null) {
            if (mFields == null || other.mFields == null || mFields.size() != other.mFields.size()) {
                return false;
            }
            for (int i = 0; i < mFields.size(); i++) {
                if (!mFields.get(i).isCompatible(other.mFields.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return mDataType.equals(other.mDataType) && mVectorSize == other.mVectorSize;
    }

    public static class Builder {
        private final List<Element> mFields = new ArrayList<Element>();

        public Builder(RenderScript rs) {
        }

        /**
         * The name is ignored here, while the support library stores it with the field.
         */
        public Builder add(Element element, String name) {
            mFields.add(element);
            return this;
        }

        public Element create() {
            return new Element("STRUCT", 1, new ArrayList<Element>(mFields));
        }
    }
}
