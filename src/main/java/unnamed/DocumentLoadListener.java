/*
 * Keeps only the editor activity given at construction, in a final field; DocumentLoader holds a
 * list of these.
 */
package unnamed;

import com.jalvitra.egyptianwriter.editor.document.DocumentEditorActivity;

/**
 * Listens to the loading events of a document for the editor that shows it.
 */
public class DocumentLoadListener {

    public final DocumentEditorActivity activity;

    public DocumentLoadListener(DocumentEditorActivity activity) {
        this.activity = activity;
    }
}
