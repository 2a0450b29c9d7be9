/*
 * Shows a document in a ThothView and hosts an editor fragment that can be expanded below it.
 * onCreate checks that every view the screen needs is present, then reads the document file into a
 * DocumentLoader stored in DocumentViewModel. An ancientDocument root is split there into text,
 * MdC and settings parts, and the settings part is copied into SettingsViewModel. The loader
 * outlives the activity in the view model, so onCreate re-registers its load listener and
 * onDestroy detaches the activity's views from it. Setting changes reach the view through LiveData
 * observers, and the write and settings buttons expand or collapse the editor through
 * onCheckedChanged.
 */
package com.jalvitra.egyptianwriter.editor.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.jalvitra.egyptianwriter.CheckableImageButton;
import com.jalvitra.egyptianwriter.R;
import com.jalvitra.thoth.ThothView;
import com.otaliastudios.zoom.ZoomLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

import unnamed.ButtonClickListener;
import unnamed.CheckedChangeGroup;
import unnamed.DocumentEditorBinding;
import unnamed.DocumentEditorCallback;
import unnamed.DocumentLoadListener;
import unnamed.DocumentLoader;
import unnamed.DocumentViewModel;
import unnamed.EditorFragment;
import unnamed.ErrorDialog;
import unnamed.ErrorRunnable;
import unnamed.LayoutListener;
import unnamed.MdcConverter;
import unnamed.OnCheckedChangeListener;
import unnamed.SettingsViewModel;
import unnamed.ThothListener;

/**
 * Activity that shows and edits a document.
 */
public class DocumentEditorActivity extends FragmentActivity implements ThothListener, OnCheckedChangeListener {

    public static final int DEFAULT_MODE = 0;
    /**
     * The main <code>ConstraintLayout</code> container
     */
    public ConstraintLayout rootLayout;
    /**
     * <code>TextView</code> field that holds the document name
     */
    public TextView documentTitle;
    /**
     * <code>ImageButton</code> that serves as back button.
     */
    public ImageButton backButton;
    /**
     * Mode <code>ImageButton</code>
     */
    public ImageButton modeButton;
    /**
     * Checkable write button
     */
    public CheckableImageButton writeButton;
    /**
     * Checkable settings button
     */
    public CheckableImageButton settingsButton;
    /**
     * <code>ExpandableLayout</code> of the editor
     */
    public ExpandableLayout editorExpandLayout;
    /**
     * <code>ConstraintLayout</code> container of the editor
     */
    public ConstraintLayout editorContainer;
    /**
     * <code>FragmentContainerView</code> that holds the editor fragment
     */
    public FragmentContainerView editFragmentContainer;
    /**
     * The <code>ThothView</code> that shows the document
     */
    public ThothView glyphView;
    /**
     * File name of the opened document
     */
    public String documentFilename = "";
    /**
     * Used for display sizes
     */
    public DisplayMetrics displayMetrics;
    /**
     * View model that holds the loaded document
     */
    public DocumentViewModel documentModel;
    /**
     * View model that holds the document settings
     */
    public SettingsViewModel settingsModel;
    /**
     * Fragment manager of this activity
     */
    public FragmentManager fragmentManager;

    /**
     * Built in onCreate once all required views are found, and set to null again in onDestroy, so
     * it is only usable between those two calls.
     */
    public DocumentEditorBinding binding;

    /**
     * Runs one long chain of guarded steps. It looks up each required view, then builds the
     * binding, loads the document on first creation, applies settings, attaches the editor
     * fragment and wires listeners. Success ends in the early return inside the chain. Any missing
     * view falls through to the exception at the end instead.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before any window or content setup below, as required by the Activity lifecycle
        // contract.
        super.onCreate(savedInstanceState);

        // Inflated with no parent and not attached; the view only becomes the content later
        // through setContentView, once every lookup below has succeeded.
        View view = getLayoutInflater().inflate(R.layout.activity_document_editor, null, false);
        // id of the view looked up last, reported if it is missing
        int missingId = R.id.button_back;
        // Each lookup first stores its id in missingId, so when a lookup returns null the
        // exception at the end names exactly that id and no later one.
        ImageButton backView = ViewBindings.findChildViewById(view, R.id.button_back);
        if (backView != null) {
            missingId = R.id.button_mode;
            ImageButton modeView = ViewBindings.findChildViewById(view, R.id.button_mode);
            if (modeView != null) {
                missingId = R.id.button_settings;
                CheckableImageButton settingsView = ViewBindings.findChildViewById(view,
                        R.id.button_settings);
                if (settingsView != null) {
                    missingId = R.id.button_write;
                    CheckableImageButton writeView = ViewBindings.findChildViewById(view,
                            R.id.button_write);
                    if (writeView != null) {
                        missingId = R.id.constraintLayout;
                        // This view is only checked for presence and is not kept; a missing one
                        // still aborts the screen.
                        if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraintLayout) != null) {
                            missingId = R.id.document_title;
                            TextView titleView = ViewBindings.findChildViewById(view, R.id.document_title);
                            if (titleView != null) {
                                missingId = R.id.document_title_bar;
                                // Checked for presence only, like constraintLayout above.
                                if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.document_title_bar)
                                        != null) {
                                    missingId = R.id.edit_fragment_container;
                                    FragmentContainerView fragmentContainerView = ViewBindings
                                            .findChildViewById(view, R.id.edit_fragment_container);
                                    // Both the container and the editor container must exist: the
                                    // fragment is placed by this container's id, and the layout
                                    // listener is attached to the editor container.
                                    if (fragmentContainerView != null) {
                                        missingId = R.id.editor_container;
                                        ConstraintLayout containerView = ViewBindings
                                                .findChildViewById(view, R.id.editor_container);
                                        if (containerView != null) {
                                            missingId = R.id.editor_expand_layout;
                                            ExpandableLayout expandLayoutView = ViewBindings
                                                    .findChildViewById(view, R.id.editor_expand_layout);
                                            // The expandable layout is needed later both for
                                            // restoring the collapsed state and for
                                            // onCheckedChanged.
                                            if (expandLayoutView != null) {
                                                missingId = R.id.glyphXView;
                                                ThothView thothView = ViewBindings
                                                        .findChildViewById(view, R.id.glyphXView);
                                                // The document renderer; every setting observer
                                                // below writes into this view.
                                                if (thothView != null) {
                                                    missingId = R.id.horizontalScrollView;
                                                    // Also a presence-only check; the scroll view itself
                                                    // is never stored.
                                                    if ((HorizontalScrollView) ViewBindings.findChildViewById(view,
                                                            R.id.horizontalScrollView) != null) {
                                                        // The inflated root is cast directly, so the
                                                        // layout's top element must be a ConstraintLayout or
                                                        // this cast throws ClassCastException.
                                                        ConstraintLayout rootView = (ConstraintLayout) view;
                                                        // The zoom layout is the last lookup in the chain,
                                                        // so its id is the final value missingId can take.
                                                        missingId = R.id.zoom;
                                                        ZoomLayout zoomView = ViewBindings
                                                                .findChildViewById(view, R.id.zoom);
                                                        if (zoomView != null) {
                                                            // The root view is passed twice, once as the binding
                                                            // root and once as mainLayout, so the insets
                                                            // listener below is attached to the same view that
                                                            // becomes the content.
                                                            binding = new DocumentEditorBinding(rootView, backView,
                                                                    modeView, settingsView, writeView, titleView,
                                                                    fragmentContainerView, containerView,
                                                                    expandLayoutView, thothView, rootView, zoomView);

                                                            // With decor fitting turned off the content draws
                                                            // behind the system bars. The insets listener
                                                            // registered below must therefore pad the layout
                                                            // itself, or content would sit under the status and
                                                            // navigation bars.
                                                            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                                                            // Only reached after every required view was found,
                                                            // so the screen is never shown half-bound.
                                                            setContentView(binding.rootView);

                                                            // main layout that receives the window insets
                                                            ConstraintLayout root = binding.mainLayout;

                                                            // apply the window insets to the main layout
                                                            DocumentEditorCallback insetsCallback = new DocumentEditorCallback(this, 0);
                                                            // Registering the listener on the root ties inset
                                                            // handling to the whole screen; the callback's
                                                            // second argument selects its behaviour, and 0 is
                                                            // the value used for insets.
                                                            ViewCompat.setOnApplyWindowInsetsListener(root, insetsCallback);

                                                            // The extras "name" and "filename" come from the
                                                            // starting intent; getStringExtra returns null for
                                                            // an absent key.
                                                            Intent intent = this.getIntent();

                                                            String documentTitle = intent.getStringExtra("name");
                                                            // An absent "filename" extra replaces the field's
                                                            // initial empty string with null.
                                                            this.documentFilename = intent.getStringExtra("filename");

                                                            // Both providers use this activity as owner, so the
                                                            // same view model instances come back after a
                                                            // configuration change; this is what lets the loaded
                                                            // document survive recreation.
                                                            this.documentModel = new ViewModelProvider(this).get(DocumentViewModel.class);
                                                            this.settingsModel = new ViewModelProvider(this).get(SettingsViewModel.class);

                                                            // The fields below copy the binding's views into
                                                            // typed fields that the listeners and callbacks
                                                            // created here use.
                                                            rootLayout = (ConstraintLayout) binding.rootView;
                                                            this.documentTitle = (TextView) binding.documentTitle;
                                                            backButton = (ImageButton) binding.backButton;
                                                            modeButton = (ImageButton) binding.modeButton;
                                                            glyphView = (ThothView) binding.glyphXView;
                                                            editorExpandLayout = (ExpandableLayout) binding.editorExpandLayout;
                                                            editorContainer = (ConstraintLayout) binding.editorContainer;
                                                            editFragmentContainer = (FragmentContainerView) binding.editFragmentContainer;
                                                            settingsButton = (CheckableImageButton) binding.settingsButton;
                                                            writeButton = (CheckableImageButton) binding.writeButton;

                                                            // Kept for the dip-to-pixel conversions of the glyph
                                                            // paddings at the end of onCreate.
                                                            displayMetrics = this.getResources().getDisplayMetrics();

                                                            // set the title field
                                                            this.documentTitle.setText(documentTitle);
                                                            // back button
                                                            backButton.setOnClickListener(new ButtonClickListener(
                                                                    this, 0));

                                                            // mode button
                                                            modeButton.setOnClickListener(new ButtonClickListener(
                                                                    this, 1));

                                                            // The collapsed flag lives in the view model, so
                                                            // after recreation the editor reopens in its last
                                                            // state, and without animation so the restore is not
                                                            // visible as a transition.
                                                            if (this.documentModel.editorCollapsed) {
                                                                // close
                                                                editorExpandLayout.setExpanded(false, false);
                                                            } else {
                                                                // open
                                                                editorExpandLayout.setExpanded(true, false);
                                                            }

                                                            // Local aliases used while building and loading the
                                                            // loader below.
                                                            DocumentViewModel viewModel = this.documentModel;

                                                            DocumentEditorActivity activity = this;
                                                            // A new loader is built on every onCreate, but it is
                                                            // only stored and loaded when the view model has
                                                            // none yet; on recreation the stored loader and its
                                                            // already parsed content are reused.
                                                            DocumentLoader loader = new DocumentLoader(activity, rootLayout, documentFilename);
                                                            View loaderView = loader.view;

                                                            // The file is read and parsed only on the first
                                                            // creation of this view model, not on every activity
                                                            // recreation.
                                                            if (viewModel.loader == null) {
                                                                viewModel.loader = loader;

                                                                // load the document file, logging every step for the error report
                                                                StringBuilder log = new StringBuilder();
                                                                // Each step appends a line to log before it runs, so
                                                                // the error report shows how far loading got when an
                                                                // exception was thrown.
                                                                try {
                                                                    log.append("Trying to create a FileInputStream\n");
                                                                    // loader.file is the file object the loader built
                                                                    // from documentFilename in its constructor.
                                                                    FileInputStream stream = new FileInputStream(loader.file);
                                                                    // InputStreamReader without a charset uses the
                                                                    // platform default, which is UTF-8 on Android.
                                                                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                                                                    StringBuilder text = new StringBuilder();
                                                                    log.append("Trying to extract data from FileInputStream\n");
                                                                    // readLine strips line terminators and this loop
                                                                    // appends '\n' after every line. For example a file
                                                                    // holding "a\r\nb" becomes "a\nb\n", and an empty
                                                                    // file gives the empty string.
                                                                    while (true) {
                                                                        String line = reader.readLine();
                                                                        if (line == null) {
                                                                            break;
                                                                        }
                                                                        text.append(line);
                                                                        text.append('\n');
                                                                    }
                                                                    // The reader is closed once the whole file has been
                                                                    // read into text.
                                                                    reader.close();
                                                                    String content = text.toString();
                                                                    // The raw text is kept on the loader both for the
                                                                    // emptiness check below and for parsing.
                                                                    loader.content = content;
                                                                    // An empty file does not go to the parser. It gets a
                                                                    // fresh document whose only element is an empty
                                                                    // ancientText root, and mdcText is left as it was.
                                                                    if (content.isEmpty()) {
                                                                        log.append("File Content is empty.\n");
                                                                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                                                        log.append("Trying to create a DocumentBuilder to setup example document\n");
                                                                        // The ParserConfigurationException handler below
                                                                        // covers a failure here.
                                                                        Document document = factory.newDocumentBuilder().newDocument();
                                                                        loader.textDocument = document;
                                                                        Element element = document.createElement("ancientText");
                                                                        // loader.textDocument is the document created just
                                                                        // above, so the root element is appended to that
                                                                        // same document.
                                                                        loader.textDocument.appendChild(element);
                                                                    } else {
                                                                        log.append("Trying to create a DocumentBuilder to parse document\n");
                                                                        log.append("Trying to parse data from DocumentBuilder\n");
                                                                        // A malformed file raises a SAXException from
                                                                        // parsing, which is handled below with the
                                                                        // broken-document dialog rather than the generic
                                                                        // one.
                                                                        Node parsed = DocumentLoader.parse(loader.content);
                                                                        loader.document = parsed;
                                                                        // A parsed tree without children sets neither the
                                                                        // text nor the MdC part, so textDocument and mdcText
                                                                        // keep whatever the loader held before.
                                                                        if (parsed.hasChildNodes()) {
                                                                            Element documentElement = ((Document) loader.document).getDocumentElement();
                                                                            // An ancientText root is a plain text document: it
                                                                            // is used whole as the text part and its MdC form is
                                                                            // computed from it, not read from the file.
                                                                            if (Objects.equals(documentElement.getTagName(), "ancientText")) {
                                                                                Document document = (Document) loader.document;
                                                                                loader.textDocument = document;
                                                                                loader.mdcText = MdcConverter.toMdc(document);
                                                                            } else if (Objects.equals(documentElement.getTagName(), "ancientDocument")) {
                                                                                // the text part
                                                                                NodeList textNodes = ((Document) loader.document).getElementsByTagName("ancientText");
                                                                                // getElementsByTagName searches all descendants in
                                                                                // document order, so only the first ancientText
                                                                                // anywhere under the root is used.
                                                                                if (textNodes.getLength() > 0) {
                                                                                    Node textNode = textNodes.item(0);
                                                                                    // A fresh document is created so the text part can
                                                                                    // be rendered on its own with ancientText as its
                                                                                    // root element.
                                                                                    Document document = DocumentBuilderFactory.newInstance()
                                                                                            .newDocumentBuilder().newDocument();
                                                                                    loader.textDocument = document;
                                                                                    // adoptNode moves the node, so it is removed from
                                                                                    // loader.document; after this the combined document
                                                                                    // no longer contains that text part.
                                                                                    document.appendChild(document.adoptNode(textNode));
                                                                                }
                                                                                // the first text child of the mdc part
                                                                                NodeList mdcNodes = ((Document) loader.document).getElementsByTagName("mdc");
                                                                                // Only the first mdc element is read, and the loop
                                                                                // stops at its first Text child.
                                                                                if (mdcNodes.getLength() > 0) {
                                                                                    NodeList childNodes = mdcNodes.item(0).getChildNodes();
                                                                                    for (int j = 0; j < childNodes.getLength(); j++) {
                                                                                        Node child = childNodes.item(j);
                                                                                        // Element children and comments are skipped; only
                                                                                        // text content counts as MdC.
                                                                                        if (child instanceof Text) {
                                                                                            // getWholeText joins logically adjacent text nodes,
                                                                                            // so MdC split by the parser into neighbouring text
                                                                                            // nodes is read in full. Surrounding whitespace and
                                                                                            // line breaks are then trimmed.
                                                                                            String wholeText = ((Text) child).getWholeText();
                                                                                            loader.mdcText = wholeText.trim();
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // the settings part
                                                                                NodeList settingsNodes = ((Document) loader.document).getElementsByTagName("settings");
                                                                                // The first settings element is moved into its own
                                                                                // document in the same way as the text part, for the
                                                                                // settings step further down.
                                                                                if (settingsNodes.getLength() > 0) {
                                                                                    Node settingsNode = settingsNodes.item(0);
                                                                                    Document document = DocumentBuilderFactory.newInstance()
                                                                                            .newDocumentBuilder().newDocument();
                                                                                    loader.settingsDocument = document;
                                                                                    // A root tag other than ancientText or
                                                                                    // ancientDocument sets none of the text, MdC or
                                                                                    // settings parts; only loader.document is filled.
                                                                                    document.appendChild(document.adoptNode(settingsNode));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } catch (FileNotFoundException e) {
                                                                    // FileNotFoundException has to be caught before
                                                                    // IOException because it is a subclass; in the
                                                                    // opposite order the compiler rejects the
                                                                    // unreachable handler.
                                                                    e.printStackTrace();
                                                                    Activity owner = loader.owner;
                                                                    ErrorDialog dialog = new ErrorDialog(owner,
                                                                            owner.getString(R.string.error_unexpected_title),
                                                                            owner.getString(R.string.error_unexpected_text),
                                                                            log + "FileNotFoundException on java.io.FileInputStream:\n"
                                                                                    + ErrorDialog.stackTraceToString(e.getStackTrace()));
                                                                    // The dialog is posted to the loader's view instead
                                                                    // of being shown directly, so it runs later from the
                                                                    // view's message queue on the main thread, after
                                                                    // onCreate has finished.
                                                                    loaderView.post(new ErrorRunnable(9, dialog));
                                                                } catch (IOException e) {
                                                                    // Covers read failures that are not a missing file,
                                                                    // using the same generic error texts with the step
                                                                    // log in front of the trace.
                                                                    e.printStackTrace();
                                                                    Activity owner = loader.owner;
                                                                    ErrorDialog dialog = new ErrorDialog(owner,
                                                                            owner.getString(R.string.error_unexpected_title),
                                                                            owner.getString(R.string.error_unexpected_text),
                                                                            log + "IOException on java.io.FileInputStream:\n"
                                                                                    + ErrorDialog.stackTraceToString(e.getStackTrace()));
                                                                    loaderView.post(new ErrorRunnable(9, dialog));
                                                                } catch (ParserConfigurationException e) {
                                                                    e.printStackTrace();
                                                                    Activity owner = loader.owner;
                                                                    ErrorDialog dialog = new ErrorDialog(owner,
                                                                            owner.getString(R.string.error_unexpected_title),
                                                                            owner.getString(R.string.error_unexpected_text),
                                                                            log + "ParserConfigurationException on javax.xml.parsers.DocumentBuilder:\n"
                                                                                    + ErrorDialog.stackTraceToString(e.getStackTrace()));
                                                                    loaderView.post(new ErrorRunnable(9, dialog));
                                                                } catch (SAXException e) {
                                                                    e.printStackTrace();
                                                                    Activity owner = loader.owner;
                                                                    ErrorDialog dialog = new ErrorDialog(owner,
                                                                            owner.getString(R.string.error_broken_document_title),
                                                                            owner.getString(R.string.error_broken_document_text),
                                                                            "SAXException on javax.xml.parsers.DocumentBuilder:\n"
                                                                                    .concat(ErrorDialog.stackTraceToString(e.getStackTrace())));
                                                                    // Posted to the same view as the other dialogs, so
                                                                    // it is also shown only after onCreate returns.
                                                                    loaderView.post(new ErrorRunnable(9, dialog));
                                                                }
                                                            }

                                                            // listen to loading events
                                                            this.documentModel.loader.listeners.clear();
                                                            // Clearing first means a loader kept across
                                                            // recreation notifies only the current activity and
                                                            // never one that has already been destroyed.
                                                            this.documentModel.loader.listeners.add(new DocumentLoadListener(this));

                                                            // Stored settings are collected into the view
                                                            // model's own settings map, which accumulates over
                                                            // every onCreate of this model.
                                                            SettingsViewModel settingsViewModel = this.settingsModel;
                                                            HashMap<String, String> settingValues = settingsViewModel.settings;
                                                            // The same owner and class give back the same
                                                            // DocumentViewModel instance as documentModel, so
                                                            // this reads the settings document of the loader
                                                            // stored above.
                                                            settingsViewModel.documentModel = new ViewModelProvider(this).get(DocumentViewModel.class);
                                                            Document settingsDocument = settingsViewModel.documentModel.loader.settingsDocument;
                                                            // No settings part at all means defaults are
                                                            // applied. A settings part whose root is not named
                                                            // settings, or that has no children, changes nothing
                                                            // and applies no defaults either.
                                                            if (settingsDocument != null) {
                                                                if (settingsDocument.hasChildNodes()) {
                                                                    Element settingsElement = settingsDocument.getDocumentElement();
                                                                    if (Objects.equals(settingsElement.getTagName(), "settings")) {
                                                                        // collect the "item" entries as type -> value
                                                                        NodeList childNodes = settingsElement.getChildNodes();
                                                                        // The loop runs from getLength() down to 0.
                                                                        // item(getLength()) returns null, which fails the
                                                                        // instanceof test and is skipped. Because later puts
                                                                        // overwrite earlier ones, running backwards makes
                                                                        // the first item of a type in document order win:
                                                                        // items textSize=10 then textSize=20 leave 10.
                                                                        for (int index = childNodes.getLength(); index >= 0; index--) {
                                                                            Node node = childNodes.item(index);
                                                                            if (node instanceof Element) {
                                                                                Element element = (Element) node;
                                                                                if (Objects.equals(element.getTagName(), "item")) {
                                                                                    // getAttribute returns an empty string when the
                                                                                    // attribute is absent, and such items are dropped by
                                                                                    // the emptiness check below.
                                                                                    String type = element.getAttribute("type");
                                                                                    NodeList itemNodes = element.getChildNodes();
                                                                                    // Each Text child overwrites value, so it ends as
                                                                                    // the whole text of the last text child; an item
                                                                                    // without text keeps the empty string and is not
                                                                                    // stored.
                                                                                    String value = "";
                                                                                    for (int j = 0; j < itemNodes.getLength(); j++) {
                                                                                        Node itemNode = itemNodes.item(j);
                                                                                        if (itemNode instanceof Text) {
                                                                                            value = ((Text) itemNode).getWholeText();
                                                                                        }
                                                                                    }
                                                                                    // Both a non-empty type and a non-empty value are
                                                                                    // needed, so an empty item never replaces an entry
                                                                                    // collected earlier.
                                                                                    if (!type.isEmpty() && !value.isEmpty()) {
                                                                                        settingValues.put(type, value);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        // text size, -1 when missing or invalid
                                                                        String textSizeValue = settingValues.get("textSize");
                                                                        // -1 marks "do not change": the textSize LiveData
                                                                        // keeps its current value unless a valid number was
                                                                        // stored.
                                                                        int textSize;
                                                                        if (textSizeValue != null) {
                                                                            try {
                                                                                // Only whole numbers from 1 to 999 are accepted.
                                                                                // "12" gives 12, "0" and "1000" are logged and
                                                                                // become -1, "abc" throws NumberFormatException and
                                                                                // becomes -1, and "12.5" also fails to parse.
                                                                                textSize = Integer.parseInt(textSizeValue);
                                                                                if (textSize < 1) {
                                                                                    Log.d("PropertiesManager",
                                                                                            "Value is smaller than minimum: value: "
                                                                                                    + textSize + " min: 1");
                                                                                    textSize = -1;
                                                                                } else if (textSize > 999) {
                                                                                    Log.d("PropertiesManager",
                                                                                            "Value is bigger than maximum: value: "
                                                                                                    + textSize + " max: 999");
                                                                                    textSize = -1;
                                                                                }
                                                                            } catch (NumberFormatException e) {
                                                                                Log.d("PropertiesManager",
                                                                                        "Value is not an integer: ".concat(textSizeValue));
                                                                                textSize = -1;
                                                                            }
                                                                        } else {
                                                                            textSize = -1;
                                                                        }
                                                                        // Setting the value on the LiveData also notifies
                                                                        // the textSize observer registered further down,
                                                                        // once it is active.
                                                                        if (textSize != -1) {
                                                                            settingsViewModel.textSize.setValue(textSize);
                                                                        }

                                                                        String orientationValue = settingValues.get("verticalOrientation");
                                                                        // The stored text is looked up as a key in
                                                                        // SettingsViewModel's verticalOrientations map, so
                                                                        // only exact key matches are accepted; any other
                                                                        // value maps to -1 and the current orientation
                                                                        // stays.
                                                                        Integer orientationEntry = SettingsViewModel.verticalOrientations.get(orientationValue);
                                                                        int orientation;
                                                                        if (orientationEntry != null) {
                                                                            orientation = orientationEntry;
                                                                        } else {
                                                                            orientation = -1;
                                                                        }
                                                                        if (orientation != -1) {
                                                                            settingsViewModel.verticalOrientation.setValue(orientation);
                                                                        }

                                                                        String directionValue = settingValues.get("writingDirection");
                                                                        // Same exact-key lookup for the writing direction;
                                                                        // an unknown or absent key leaves the current value
                                                                        // in place.
                                                                        Integer directionEntry = SettingsViewModel.writingDirections.get(directionValue);
                                                                        int direction;
                                                                        if (directionEntry != null) {
                                                                            direction = directionEntry;
                                                                        } else {
                                                                            direction = -1;
                                                                        }
                                                                        if (direction != -1) {
                                                                            settingsViewModel.writingDirection.setValue(direction);
                                                                        }

                                                                        String layoutValue = settingValues.get("writingLayout");
                                                                        // Same exact-key lookup for the layout, through the
                                                                        // writingLayouts map.
                                                                        Integer layoutEntry = SettingsViewModel.writingLayouts.get(layoutValue);
                                                                        int layout;
                                                                        if (layoutEntry != null) {
                                                                            layout = layoutEntry;
                                                                        } else {
                                                                            layout = -1;
                                                                        }
                                                                        if (layout != -1) {
                                                                            settingsViewModel.writingLayout.setValue(layout);
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // Reached only when the document has no settings
                                                                // part.
                                                                settingsViewModel.applyDefaults();
                                                            }

                                                            try {
                                                                // Exceptions from rendering are caught and printed,
                                                                // so a text part the view rejects does not stop the
                                                                // rest of the screen setup.
                                                                glyphView.setGlyphXText(this.documentModel.loader.textDocument);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The MdC text is shown as the alternative text; it
                                                            // is null when no MdC was derived or read.
                                                            glyphView.setAltText(this.documentModel.loader.mdcText);

                                                            // set up the editor fragment
                                                            this.fragmentManager = getSupportFragmentManager();
                                                            // replace puts a new EditorFragment into the
                                                            // container on every onCreate, including after
                                                            // recreation.
                                                            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                                                            transaction.replace(editFragmentContainer.getId(), new EditorFragment());
                                                            // commitAllowingStateLoss does not throw when the
                                                            // state has already been saved; the transaction may
                                                            // then be lost if the activity is later restored.
                                                            transaction.commitAllowingStateLoss();

                                                            ViewTreeObserver tree = editorContainer.getViewTreeObserver();
                                                            // The listener is called after every layout pass of
                                                            // the view tree, not just once, for as long as it
                                                            // stays registered.
                                                            tree.addOnGlobalLayoutListener(new LayoutListener(activity));

                                                            // Both checkable buttons report their changes to the
                                                            // group, and the activity is added to the group's
                                                            // listener list, which is how onCheckedChanged below
                                                            // is reached.
                                                            CheckedChangeGroup checkedChangeGroup = new CheckedChangeGroup();

                                                            checkedChangeGroup.buttons.add(settingsButton);
                                                            settingsButton.setOnCheckedChangeListener(checkedChangeGroup);
                                                            checkedChangeGroup.buttons.add(writeButton);
                                                            writeButton.setOnCheckedChangeListener(checkedChangeGroup);
                                                            checkedChangeGroup.listeners.add(this);

                                                            // Pushes the direction already in the view model
                                                            // before any observer is active, so the view starts
                                                            // with the loaded or default direction.
                                                            this.glyphView.setWritingDirection(this.settingsModel.writingDirection.getValue());

                                                            // The observers are tied to this activity's
                                                            // lifecycle, so LiveData calls them only while it is
                                                            // started and removes them on destroy. The second
                                                            // argument selects the setting each callback
                                                            // handles: 1 text size, 2 vertical orientation, 3
                                                            // layout, 4 direction. On becoming active each
                                                            // observer also gets the current value.
                                                            this.settingsModel.textSize.observe(this, new DocumentEditorCallback(this, 1));
                                                            this.settingsModel.verticalOrientation.observe(this, new DocumentEditorCallback(this, 2));
                                                            this.settingsModel.writingLayout.observe(this, new DocumentEditorCallback(this, 3));
                                                            this.settingsModel.writingDirection.observe(this, new DocumentEditorCallback(this, 4));

                                                            // Paddings are given in dip and converted to pixels
                                                            // for this screen. At a density of 2.0, 5 dip
                                                            // becomes 10 px, the layout sign padding 3 dip
                                                            // becomes 6 px, and the line padding 15 dip becomes
                                                            // 30 px.
                                                            this.glyphView.setSignPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));
                                                            this.glyphView.setLayoutSignPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
                                                            this.glyphView.setInterLinePadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));
                                                            // Registered last, so the view only calls back into
                                                            // the activity once all of its settings and
                                                            // listeners are in place.
                                                            this.glyphView.setThothListener(this);
                                                            // The normal exit; falling out of the lookup chain
                                                            // means some required view was null.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the lookup that returned null, and getResourceName turns it
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Expands the editor panel while the write or the settings button is checked and collapses it
     * when neither is.
     */
    @Override
    public final void onCheckedChanged(CheckableImageButton button, boolean checked) {
        // The editor counts as collapsed only when neither button is checked. With write checked
        // and settings unchecked, collapsed is false and the panel opens; after both are
        // unchecked, collapsed is true and it closes. The result is stored in the view model so
        // onCreate can restore it.
        this.documentModel.editorCollapsed = !writeButton.isChecked() && !settingsButton.isChecked();
        // Animated here because this follows a user action, unlike the restore in onCreate, which
        // is not animated.
        editorExpandLayout.setExpanded(!this.documentModel.editorCollapsed, true);
    }

    @Override
    public final void onDestroy() {
        // The view model, and with it the loader, stays alive after this call until the activity
        // is finished for good.
        super.onDestroy();
        // release the view binding
        binding = null;
        // The loader outlives this activity in the view model, so it lets go of the activity and
        // its views. The next activity replaces the loader's listener in onCreate.
        this.documentModel.loader.owner = null;
        // A loader kept for the next activity instance no longer refers to this instance's window
        // or views; onCreate gives it a new listener but does not set a new owner or view.
        this.documentModel.loader.view = null;
    }
}
