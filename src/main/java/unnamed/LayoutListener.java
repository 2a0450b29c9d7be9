/*
 * Runs after each layout pass and reads the panel's height then, so the padding follows the panel
 * as it opens and closes while the other paddings are kept. A panel 300 px high gives bottom
 * padding 300, a collapsed one 0.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.jalvitra.egyptianwriter.editor.document.DocumentEditorActivity;
import com.jalvitra.thoth.ThothView;

/**
 * Gives the glyph view a bottom padding as high as the shown part of the editor panel, which lies
 * over it, so that the end of the document can be scrolled clear of the panel.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentEditorActivity activity;

    public LayoutListener(DocumentEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ThothView glyphView = activity.glyphView;
        glyphView.setPadding(glyphView.getPaddingLeft(), glyphView.getPaddingTop(), glyphView.getPaddingRight(),
                activity.editorExpandLayout.getHeight());
    }
}
