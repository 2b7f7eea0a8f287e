/*
 * Generic interface typed by a Parcelable data type and a result type; declares no methods.
 */
package mortar;

import android.os.Parcelable;

public interface Popup<D extends Parcelable, R> {
}
