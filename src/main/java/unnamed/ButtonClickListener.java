/*
 * Reads the settings model at each click, so the mode button flips whatever layout is current; a
 * kind other than 0 or 1 does nothing.
 */
package unnamed;

import android.view.View;

import com.jalvitra.egyptianwriter.editor.document.DocumentEditorActivity;

import java.util.Objects;

/**
 * Click listener of the editor's buttons: kind 0 is the back button, which closes the editor; kind 1
 * is the mode button, which switches to the other writing layout.
 */
public class ButtonClickListener implements View.OnClickListener {

    public final DocumentEditorActivity activity;
    public final int kind;

    public ButtonClickListener(DocumentEditorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Picks the first layout unequal to the current one: current 0 gives 1 and current
                // 1 gives 0; a null current takes whichever value the HashMap yields first.
                Integer current = activity.settingsModel.writingLayout.getValue();
                for (Integer layout : SettingsViewModel.writingLayouts.values()) {
                    if (!Objects.equals(layout, current)) {
                        activity.settingsModel.writingLayout.setValue(layout);
                        break;
                    }
                }
                break;
        }
    }
}
