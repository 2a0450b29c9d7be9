/*
 * One object serves either role by kind: as an insets listener it ignores kind, and as a LiveData
 * observer it reads activity.glyphView anew on every change and passes the value on untouched.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import com.jalvitra.egyptianwriter.editor.document.DocumentEditorActivity;

/**
 * Callbacks of the editor: kind 0 turns the system bars' insets into the main layout's padding;
 * kinds 1 to 4 hand the text size, vertical orientation, writing layout and writing direction to
 * the glyph view.
 */
public class DocumentEditorCallback implements OnApplyWindowInsetsListener, Observer<Integer> {

    public final DocumentEditorActivity activity;
    public final int kind;

    public DocumentEditorCallback(DocumentEditorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The padding replaces any the view had: bars of 5, 10, 0 and 20 give left 5, top 10,
        // right 0 and bottom 20.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returned unconsumed, so child views still receive the insets.
        return insets;
    }

    @Override
    public void onChanged(Integer value) {
        switch (kind) {
            case 1:
                activity.glyphView.setTextSize(value);
                break;
            case 2:
                activity.glyphView.setVerticalOrientation(value);
                break;
            case 3:
                activity.glyphView.setWritingLayout(value);
                break;
            case 4:
                activity.glyphView.setWritingDirection(value);
                break;
        }
    }
}
