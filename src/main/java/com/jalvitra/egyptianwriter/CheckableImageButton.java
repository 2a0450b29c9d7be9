package com.jalvitra.egyptianwriter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.OnCheckedChangeListener;
import unnamed.SavedState;

/**
 * An image button that keeps a checked flag, exposes it to drawable selectors as state_checked and
 * saves it in the instance state.
 */
public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

    public boolean broadcasting;
    public boolean checked;

    public OnCheckedChangeListener onCheckedChangeListener;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.imageButtonStyle);

        // read the initial checked state from the layout attributes
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        // The field starts false, so a false attribute changes nothing here. No listener is set
        // yet, so nothing is notified.
        this.setChecked(array.getBoolean(0, false));
        array.recycle();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room to add state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            // if checked is true, then add state_checked to drawableState
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // cast state to custom SavedState that contains a boolean field that holds the
        // checked state
        SavedState savedState = (SavedState) state;

        // restore super state from base state
        super.onRestoreInstanceState(savedState.getSuperState());

        // restore checked state from saved state
        this.setChecked(savedState.checked);
        requestLayout();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // save super state
        Parcelable superState = super.onSaveInstanceState();

        // wrap super state with custom SavedState
        SavedState savedState = new SavedState(superState);

        // fill the custom saved state with checked state (parcelable container for our bool)
        savedState.checked = this.checked;
        return savedState;
    }

    @Override
    public final boolean performClick() {
        // Toggling first means the click listeners run by super.performClick already see the new
        // state.
        this.toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has does nothing: no redraw and no callback.
        if (this.checked != checked) {
            this.checked = checked;

            refreshDrawableState();
            // Guards against re-entry. If the listener calls setChecked on this button again, the
            // state still changes, but the listener is not told about that nested change.
            if (!this.broadcasting) {
                this.broadcasting = true;

                if (this.onCheckedChangeListener != null) {
                    this.onCheckedChangeListener.onCheckedChanged(this, this.checked);
                }

                this.broadcasting = false;
            }

        }
    }

    /**
     * Sets the listener that is notified when the checked state changes.
     *
     * @param listener the listener -- see {@link OnCheckedChangeListener}
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public final void toggle() {
        this.setChecked(!this.checked);
    }
}
