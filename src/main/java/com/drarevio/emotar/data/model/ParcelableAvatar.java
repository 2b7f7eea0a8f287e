/*
 * Immutable carrier of an avatar's setup that can pass between Android components: the head's
 * object id, the body and hair model URIs, and the hair color, face width and hair height.
 * Instances are made through Builder, where the three identifiers are constructor arguments and
 * the numeric settings stay 0 unless set. writeToParcel and the Parcel constructor must handle
 * fields in the same order, which CREATOR relies on to rebuild the object.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Parcelable} class which holds the {@link com.drarevio.emotar.data.model
 * .DragonflyParseObject} identifiers and settings needed to create an Avatar instance.
 */
public class ParcelableAvatar implements Parcelable {

    /**
     * The parse object id of {@link com.drarevio.emotar.data.model.Head}
     */
    public final String mHeadObjectId;

    /**
     * The model uri of {@link com.drarevio.emotar.data.model.Body}
     */
    public final Uri mBodyUri;

    /**
     * The model uri of {@link com.drarevio.emotar.data.model.Hair}
     */
    public final Uri mHairUri;

    /**
     * The hair color
     */
    public final int mHairColor;

    /**
     * The hair height
     */
    public final float mHairHeight;

    /**
     * The face width
     */
    public final float mFaceWidth;

    private ParcelableAvatar(Builder builder) {
        mHeadObjectId = builder.mHeadObjectId;
        mBodyUri = builder.mBodyUri;
        mHairUri = builder.mHairUri;
        mHairColor = builder.mHairColor;
        mFaceWidth = builder.mFaceWidth;
        mHairHeight = builder.mHairHeight;
    }

    private ParcelableAvatar(Parcel in) {
        mHeadObjectId = in.readString();
        // Reads must follow the write order exactly: string, body uri, hair uri, int, then face
        // width before hair height; swapping the two floats would silently exchange their values.
        mBodyUri = in.readParcelable(Uri.class.getClassLoader());
        mHairUri = in.readParcelable(Uri.class.getClassLoader());
        mHairColor = in.readInt();
        mFaceWidth = in.readFloat();
        mHairHeight = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHeadObjectId);
        // Uri is itself Parcelable, so it is written with its class and read back with Uri's class
        // loader; a null uri passes through as null.
        dest.writeParcelable(mBodyUri, 0);
        dest.writeParcelable(mHairUri, 0);
        dest.writeInt(mHairColor);
        dest.writeFloat(mFaceWidth);
        dest.writeFloat(mHairHeight);
    }

    public static final Creator<ParcelableAvatar> CREATOR = new Creator<ParcelableAvatar>() {
        @Override
        public ParcelableAvatar createFromParcel(Parcel in) {
            return new ParcelableAvatar(in);
        }

        @Override
        public ParcelableAvatar[] newArray(int size) {
            return new ParcelableAvatar[size];
        }
    };

    public static class Builder {

        private final String mHeadObjectId;

        private final Uri mBodyUri;

        private final Uri mHairUri;

        /**
         * Numeric settings left unset stay at 0 in the built object.
         */
        private int mHairColor;

        private float mFaceWidth;

        private float mHairHeight;

        public Builder(String headObjectId, Uri bodyUri, Uri hairUri) {
            mHeadObjectId = headObjectId;
            mBodyUri = bodyUri;
            mHairUri = hairUri;
        }

        public Builder setHairColor(int color) {
            mHairColor = color;
            return this;
        }

        public Builder setFaceWidth(float width) {
            mFaceWidth = width;
            return this;
        }

        public Builder setHairHeight(float height) {
            mHairHeight = height;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder changes do not affect instances
         * already built.
         */
        public ParcelableAvatar build() {
            return new ParcelableAvatar(this);
        }

    }

}
