/*
 * The Parcel constructor reads in the order writeToParcel writes: the view's own state first, then
 * checked as an int, 1 for true and 0 for false, any nonzero int reading back as true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Instance state of a <code>CheckableImageButton</code>: the view's own state and the checked flag.
 */
public class SavedState extends View.BaseSavedState {

    /**
     * Parcelable looks up this CREATOR field by name when a SavedState is read back.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    public boolean checked;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        this.checked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.checked ? 1 : 0);
    }
}
