package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * View model that keeps the loaded document and the editor panel's state across recreations.
 */
public class DocumentViewModel extends ViewModel {

    /**
     * The loader that read the document, or null before the first load
     */
    public DocumentLoader loader;
    /**
     * Whether the editor panel is collapsed; it starts collapsed, as no editor button is checked
     */
    public boolean editorCollapsed = true;
}
