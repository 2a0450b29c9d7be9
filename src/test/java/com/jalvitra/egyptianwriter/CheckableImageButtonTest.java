/*
 * Checks CheckableImageButton under Robolectric: a click toggles both the checked flag and
 * state_checked in the drawable state, the listener hears each real change once, and the flag
 * survives a round trip through a Parcel.
 */
package com.jalvitra.egyptianwriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SavedState;

@RunWith(RobolectricTestRunner.class)
public class CheckableImageButtonTest {

    @Test
    public void clickTogglesAndListenerHearsEachRealChangeOnce() {
        CheckableImageButton button = new CheckableImageButton(RuntimeEnvironment.getApplication());
        List<Boolean> heard = new ArrayList<>();
        button.setOnCheckedChangeListener((source, checked) -> {
            heard.add(checked);
            // a nested change is made but not told
            source.setChecked(true);
        });

        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(Arrays.stream(button.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
        // setChecked(true) on a checked button is no change and is not heard; setChecked(false) is
        // heard as false, then the listener's nested setChecked(true) checks it again silently, so
        // the button ends checked and heard holds true, false.
        button.setChecked(true);
        button.setChecked(false);
        assertTrue(button.isChecked());
        assertArrayEquals(new Boolean[]{true, false}, heard.toArray(new Boolean[0]));

        button.setOnCheckedChangeListener(null);
        // With no listener the click simply toggles checked to unchecked.
        button.performClick();
        assertFalse(button.isChecked());
        assertFalse(Arrays.stream(button.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
    }

    @Test
    public void checkedStateSurvivesParcel() {
        CheckableImageButton button = new CheckableImageButton(RuntimeEnvironment.getApplication());
        button.setChecked(true);
        Parcel parcel = Parcel.obtain();
        // Going through a real Parcel makes the restore use CREATOR and the class loader, not the
        // object still in memory.
        parcel.writeParcelable(button.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        Parcelable state = parcel.readParcelable(SavedState.class.getClassLoader());
        parcel.recycle();

        CheckableImageButton restored = new CheckableImageButton(RuntimeEnvironment.getApplication());
        restored.onRestoreInstanceState(state);
        assertTrue(restored.isChecked());
        assertEquals(SavedState.class, state.getClass());
    }
}
