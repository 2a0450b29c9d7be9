/*
 * The file is resolved against the owner's files folder once, in the constructor, so it stays
 * fixed when owner and view are later replaced; the editor test shows a recreated activity keeping
 * the loader and its first-read document, with only owner and view pointing to the new activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds a document file of the app's files folder and what was read from it.
 */
public class DocumentLoader {

    /**
     * Activity that opened the document; it shows the errors. Released when the activity is destroyed.
     */
    public Activity owner;
    /**
     * View that the error dialogs are posted to. Released when the activity is destroyed.
     */
    public View view;
    /**
     * The document file in the app's files folder
     */
    public final File file;
    public String content;
    /**
     * The parsed file
     */
    public Node document;
    /**
     * The document whose root is <code>ancientText</code>
     */
    public Document textDocument;
    public String mdcText;
    /**
     * The document whose root is <code>settings</code>
     */
    public Document settingsDocument;
    public ArrayList<DocumentLoadListener> listeners = new ArrayList<>();

    /**
     * owner must not be null, since getFilesDir is called on it at once.
     */
    public DocumentLoader(Activity owner, View view, String filename) {
        this.owner = owner;
        this.view = view;
        this.file = new File(owner.getFilesDir(), filename);
    }

    /**
     * Parses XML text into a document.
     */
    public static Document parse(String content) throws ParserConfigurationException, SAXException, IOException {
        // Builds a new factory and builder on each call with default settings, so namespaces are
        // not resolved; empty content has no root element and makes the parser throw SAXException.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(content)));
    }
}
