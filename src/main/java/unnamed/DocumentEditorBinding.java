/*
 * Holds one reference per view of the editor layout, so the activity reaches them without repeated
 * lookups; it only stores what it is given and checks nothing, and its fields are final, so a new
 * layout needs a new binding.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.jalvitra.egyptianwriter.CheckableImageButton;
import com.jalvitra.thoth.ThothView;
import com.otaliastudios.zoom.ZoomLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * View binding of <code>activity_document_editor</code>: the views that the editor looks up.
 */
public class DocumentEditorBinding {

    public final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final ImageButton modeButton;
    /**
     * Only the two panel buttons are CheckableImageButtons, so only they keep a checked state;
     * back and mode are plain ImageButtons that act on clicks.
     */
    public final CheckableImageButton settingsButton;
    public final CheckableImageButton writeButton;
    public final TextView documentTitle;
    public final FragmentContainerView editFragmentContainer;
    public final ConstraintLayout editorContainer;
    public final ExpandableLayout editorExpandLayout;
    public final ThothView glyphXView;
    public final ConstraintLayout mainLayout;
    public final ZoomLayout zoom;

    /**
     * Arguments follow the field order; several share a type (two ImageButtons, two
     * CheckableImageButtons, three ConstraintLayouts), so swapped arguments still compile and bind
     * the wrong view.
     */
    public DocumentEditorBinding(ConstraintLayout rootView, ImageButton backButton, ImageButton modeButton,
            CheckableImageButton settingsButton, CheckableImageButton writeButton, TextView documentTitle,
            FragmentContainerView editFragmentContainer, ConstraintLayout editorContainer,
            ExpandableLayout editorExpandLayout, ThothView glyphXView, ConstraintLayout mainLayout, ZoomLayout zoom) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.modeButton = modeButton;
        this.settingsButton = settingsButton;
        this.writeButton = writeButton;
        this.documentTitle = documentTitle;
        this.editFragmentContainer = editFragmentContainer;
        this.editorContainer = editorContainer;
        this.editorExpandLayout = editorExpandLayout;
        this.glyphXView = glyphXView;
        this.mainLayout = mainLayout;
        this.zoom = zoom;
    }
}
