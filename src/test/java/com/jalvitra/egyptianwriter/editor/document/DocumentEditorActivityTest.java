/*
 * Drives DocumentEditorActivity under Robolectric as a user would: each test writes a document
 * into the app's files folder, starts the activity with the name and filename extras, lets the
 * main looper run posted work, then reads what reached the glyph view, the dialogs and the panel.
 * Together the tests fix how documents are read (an ancientDocument wrapper, a bare ancientText,
 * an empty file, a missing or broken one), how settings items are checked, what each button does
 * and what a recreation keeps.
 */
package com.jalvitra.egyptianwriter.editor.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.EditorFragment;
import unnamed.SettingsViewModel;

@RunWith(RobolectricTestRunner.class)
public class DocumentEditorActivityTest {

    /**
     * One sign and a group of two, so its MDC form is A1-N35:X1; it serves both as a bare file and
     * inside settings().
     */
    private static final String TEXT = "<ancientText><sign>A1</sign><group><sign>N35</sign><sign>X1</sign></group></ancientText>";

    /**
     * A null content writes no file, which is how the missing case is made; every open in a test
     * uses its own file name.
     */
    private static ActivityController<DocumentEditorActivity> open(String filename, String content) throws Exception {
        if (content != null) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), filename);
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentEditorActivity.class)
                .putExtra("name", "Stela").putExtra("filename", filename);
        ActivityController<DocumentEditorActivity> controller = Robolectric.buildActivity(DocumentEditorActivity.class,
                intent).setup();
        // Idling the main looper runs work the activity posted, such as error dialogs posted to a
        // view, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String settings(String items) {
        return "<ancientDocument>" + TEXT + "<settings>" + items + "</settings></ancientDocument>";
    }

    @Test
    public void opensDocumentAncientTextAndEmptyFiles() throws Exception {
        // The mdc text is padded with spaces and newlines, and the altText assert shows it is
        // trimmed.
        DocumentEditorActivity activity = open("doc.xml",
                "<ancientDocument>\n" + TEXT + "\n<mdc>\n  A1-N35:X1  \n</mdc>\n</ancientDocument>").get();
        assertEquals("Stela", activity.documentTitle.getText().toString());
        assertEquals("ancientText", activity.glyphView.document.getDocumentElement().getTagName());
        assertEquals(3, activity.glyphView.document.getElementsByTagName("sign").getLength());
        assertEquals("A1-N35:X1", activity.glyphView.altText);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity.editFragmentContainer.getId());
        assertTrue(fragment instanceof EditorFragment);

        // With no mdc element altText is built from the signs: G17 and Z1 in a group give G17:Z1,
        // a one-sign group just M17.
        activity = open("text.xml", "<ancientText><group><sign>G17</sign><sign>Z1</sign></group><sign>D21</sign>"
                + "<group><sign>M17</sign></group></ancientText>").get();
        assertEquals("G17:Z1-D21-M17", activity.glyphView.altText);

        // An empty file is no error: the view still gets an ancientText root without children, and
        // altText stays null, not an empty string.
        activity = open("empty.xml", "").get();
        assertEquals("ancientText", activity.glyphView.document.getDocumentElement().getTagName());
        assertFalse(activity.glyphView.document.getDocumentElement().hasChildNodes());
        assertNull(activity.glyphView.altText);
    }

    @Test
    public void reportsMissingFile() throws Exception {
        DocumentEditorActivity activity = open("missing.xml", null).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.jalvitra.egyptianwriter.R.string.error_unexpected_title),
                shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.startsWith(activity.getString(com.jalvitra.egyptianwriter.R.string.error_unexpected_text)));
        // The report names the step being tried, then the exception's simple name and the class it
        // arose in, each on its own line.
        assertTrue(message.contains("Trying to create a FileInputStream\nFileNotFoundException on java.io.FileInputStream:\n"));
        assertTrue(message.contains("java.io.FileInputStream"));
        // A load error leaves the editor open rather than finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportsBrokenDocument() throws Exception {
        DocumentEditorActivity activity = open("broken.xml", "<ancientText><sign>A1</ancientText>").get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.jalvitra.egyptianwriter.R.string.error_broken_document_title),
                shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("SAXException on javax.xml.parsers.DocumentBuilder:\n"));
        // A parse error has its own title and no Trying to line, unlike the missing file.
        assertFalse(message.contains("Trying to"));
    }

    @Test
    public void appliesDocumentSettings() throws Exception {
        // Items come in any order; textSize is read as a number and the other three by name
        // through SettingsViewModel's maps, rightToLeft and vertical giving 1.
        DocumentEditorActivity activity = open("settings.xml", settings("<item type=\"textSize\">30</item>"
                + "<item type=\"writingDirection\">rightToLeft</item><item type=\"writingLayout\">vertical</item>"
                + "<item type=\"verticalOrientation\">rightToLeft</item>")).get();
        assertEquals(30, activity.glyphView.textSize);
        assertEquals(1, activity.glyphView.writingDirection);
        assertEquals(1, activity.glyphView.writingLayout);
        assertEquals(1, activity.glyphView.verticalOrientation);
    }

    @Test
    public void rejectsBadSettingsAndKeepsFirstItem() throws Exception {
        // 0 and 1000 are rejected sizes and abc is no number; each leaves the default 40, just as
        // the unknown layout diagonal leaves layout 0.
        for (String size : new String[]{"0", "1000", "abc"}) {
            DocumentEditorActivity activity = open("bad.xml", settings("<item type=\"textSize\">" + size + "</item>"
                    + "<item type=\"writingLayout\">diagonal</item>")).get();
            assertEquals(SettingsViewModel.DEFAULT_TEXT_SIZE, activity.glyphView.textSize);
            assertEquals(SettingsViewModel.DEFAULT_WRITING_LAYOUT, activity.glyphView.writingLayout);
        }
        // Of two textSize items the first, 12, is kept and 99 is ignored.
        DocumentEditorActivity activity = open("twice.xml", settings("<item type=\"textSize\">12</item>"
                + "<item type=\"textSize\">99</item>")).get();
        assertEquals(12, activity.glyphView.textSize);
    }

    @Test
    public void modeButtonSwitchesWritingLayout() throws Exception {
        DocumentEditorActivity activity = open("mode.xml", TEXT).get();
        // The start layout is read, not assumed; 1 - first holds because layouts are only 0 and 1,
        // so two clicks return to it.
        int first = activity.glyphView.writingLayout;
        activity.modeButton.performClick();
        assertEquals(1 - first, activity.glyphView.writingLayout);
        activity.modeButton.performClick();
        assertEquals(first, activity.glyphView.writingLayout);
    }

    @Test
    public void backButtonClosesEditor() throws Exception {
        DocumentEditorActivity activity = open("back.xml", TEXT).get();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writeAndSettingsButtonsShareThePanel() throws Exception {
        DocumentEditorActivity activity = open("panel.xml", TEXT).get();
        assertFalse(activity.editorContainer.isShown());
        activity.writeButton.performClick();
        assertTrue(activity.editorContainer.isShown());
        // Settings unchecks write but the panel stays, as one of the two is still checked; a
        // second settings click leaves none checked, so the panel collapses and the model records
        // it.
        activity.settingsButton.performClick();
        assertFalse(activity.writeButton.isChecked());
        assertTrue(activity.editorContainer.isShown());
        activity.settingsButton.performClick();
        assertFalse(activity.editorContainer.isShown());
        assertTrue(activity.documentModel.editorCollapsed);
    }

    @Test
    public void recreationKeepsDocumentPanelAndButtons() throws Exception {
        ActivityController<DocumentEditorActivity> controller = open("turn.xml", TEXT);
        DocumentEditorActivity first = controller.get();
        first.settingsButton.performClick();
        // Rewriting the file before the recreation makes the altText assert prove the document
        // came from the view model, not a second read.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "turn.xml").toPath(),
                "<ancientText/>".getBytes(StandardCharsets.UTF_8));

        DocumentEditorActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.settingsButton.isChecked());
        assertFalse(activity.writeButton.isChecked());
        assertTrue(activity.editorContainer.isShown());
        assertEquals("A1-N35:X1", activity.glyphView.altText);
        // The loader survives, but its owner and view now belong to the new activity rather than
        // the destroyed one.
        assertNotSame(first, activity.documentModel.loader.owner);
        assertNotSame(first.rootLayout, activity.documentModel.loader.view);
    }

    @Test
    public void windowInsetsBecomeMainLayoutPadding() throws Exception {
        DocumentEditorActivity activity = open("insets.xml", TEXT).get();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(),
                androidx.core.graphics.Insets.of(5, 10, 0, 20)).build();
        // Dispatching to rootLayout runs its insets listener, which pads it by the bars: 5, 10 and
        // 20; right is 0 and not checked.
        ViewCompat.dispatchApplyWindowInsets(activity.rootLayout, insets);
        View root = activity.rootLayout;
        assertEquals(5, root.getPaddingLeft());
        assertEquals(10, root.getPaddingTop());
        assertEquals(20, root.getPaddingBottom());
    }

    @Test
    public void glyphViewBottomPaddingFollowsPanel() throws Exception {
        DocumentEditorActivity activity = open("padding.xml", TEXT).get();
        assertEquals(0, activity.glyphView.getPaddingBottom());
        // Each click is followed by idling so the layout pass runs and LayoutListener copies the
        // panel's height.
        activity.writeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the height is above zero first keeps the equality assert from passing with both
        // at 0.
        assertTrue(activity.editorExpandLayout.getHeight() > 0);
        assertEquals(activity.editorExpandLayout.getHeight(), activity.glyphView.getPaddingBottom());
        activity.writeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.glyphView.getPaddingBottom());
    }
}
