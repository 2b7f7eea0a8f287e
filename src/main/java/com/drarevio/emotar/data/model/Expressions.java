/*
 * Defines the emoticon expression vocabulary: Type maps each expression name string to a constant,
 * and Category groups types into a few moods with integer codes. Body stores both the expression
 * name and the category code, converting a name to a Type, the Type to a Category and the Category
 * to its int; Category.get reverses the last step when reading.
 */
package com.drarevio.emotar.data.model;

import android.text.TextUtils;

import com.drarevio.emotar.util.Strings;

import hugo.weaving.DebugLog;

public class Expressions {

    public enum Type {
        ANGRY("angry"),
        BEING_FUNNY("beingfunny"),
        BIG_CRYING_FACE("bigcryingface"),
        BLINK("blink"),
        BULLY_LAUGH("bullylaugh"),
        DOSING("dosing"),
        EYEBROW_WAVE("eyebrowwave"),
        GO_FOR_IT("goforit"),
        HA_HA_HA("hahaha"),
        INNOCENT("innocent"),
        LAUGH("laugh"),
        MEGA_ANGRY("megaangry"),
        MOVING_EARS("movingears"),
        OOOPS("ooops"),
        PLEASE("please"),
        SHOCKED("shocked"),
        SHY("shy"),
        SMILY_FACE("smilyface"),
        SORRY_GLOBAL("sorry_global"),
        WHAT("what"),
        YAWN("yawn"),
        UNKNOWN("unknown");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @DebugLog
        public static Type getType(String name) {
            if (Strings.isBlank(name)) {
                return UNKNOWN;
            }

            for (Type each : values()) {
                if (TextUtils.equals(each.name, name.toLowerCase())) {
                    return each;
                }
            }
            return UNKNOWN;
        }
    }

    public enum Category {
        UNKNOWN(0), // initialize default value
        HAPPINESS(1),
        ANGER(2),
        GRIEF(3),
        OTHERS(4);

        /**
         * Persisted by Body under expressionCategory, so changing a number would change how stored
         * records are read back.
         */
        private final int value;

        Category(int value) {
            this.value = value;
        }

        public static Category getCategory(Type type) {
            Category category;
            // A null type is treated like UNKNOWN rather than throwing.
            if (type == null) {
                category = UNKNOWN;
            } else {
                switch (type) {
                    case BULLY_LAUGH:
                    case LAUGH:
                    case BEING_FUNNY:
                    case SMILY_FACE:
                    case MOVING_EARS:
                    case EYEBROW_WAVE:
                    case GO_FOR_IT:
                    case INNOCENT:
                    case SHY:
                        category = HAPPINESS;
                        break;
                    case ANGRY:
                    case MEGA_ANGRY:
                        category = ANGER;
                        break;
                    case SORRY_GLOBAL:
                    case BIG_CRYING_FACE:
                        category = GRIEF;
                        break;
                    case UNKNOWN:
                        category = UNKNOWN;
                        break;
                    // Types not listed above, such as BLINK, HA_HA_HA or YAWN, fall into OTHERS.
                    default:
                        category = OTHERS;
                        break;
                }
            }

            return category;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; any value with no matching constant maps to UNKNOWN.
         */
        public static Category get(int queryValue) {
            for (Category category : values()) {
                if (category.value == queryValue) {
                    return category;
                }
            }
            return UNKNOWN;
        }
    }
}
