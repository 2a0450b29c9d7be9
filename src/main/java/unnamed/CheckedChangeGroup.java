/*
 * Serves as the buttons' checked-change listener and fans each change out to its own listeners.
 */
package unnamed;

import com.jalvitra.egyptianwriter.CheckableImageButton;

import java.util.ArrayList;

/**
 * Makes its buttons exclusive: checking one unchecks the others, and all may be unchecked. Every
 * change of a button is passed on to the listeners.
 */
public class CheckedChangeGroup implements OnCheckedChangeListener {

    public ArrayList<CheckableImageButton> buttons = new ArrayList<>();
    public ArrayList<OnCheckedChangeListener> listeners = new ArrayList<>();

    @Override
    public void onCheckedChanged(CheckableImageButton button, boolean checked) {
        // Only a check unchecks the others, and it does so before any listener is told, so a
        // listener hearing true finds no other button still checked.
        if (checked) {
            for (CheckableImageButton other : buttons) {
                if (other != button) {
                    other.setChecked(false);
                }
            }
        }
        for (OnCheckedChangeListener listener : listeners) {
            listener.onCheckedChanged(button, checked);
        }
    }
}
