/*
 * Acts as a launcher rather than a check: it asserts nothing and fails only when a step throws. It
 * prints the same glyph view, panel and dialog fields the tests read, and takes the screenshot
 * after the main looper has run posted work; a dialog sits in its own window and so is not in the
 * image.
 */
package com.jalvitra.egyptianwriter.editor.document;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalvitra.thoth.ThothView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Starts the editor as Android does, with Robolectric as the device: copies the file given as
 * -Ddocument into the app's files folder, launches DocumentEditorActivity with the extras name
 * (-Dtitle) and filename, prints what the screen then holds and writes a screenshot of the window
 * to -Dscreenshot (target/screen.png). Not one of the tests: the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDocumentEditor {

    @Test
    public void start() throws Exception {
        // Without -Ddocument, getProperty gives null and new File(null) throws
        // NullPointerException.
        File document = new File(System.getProperty("document"));
        // Files.copy with no options throws FileAlreadyExistsException when the target already
        // exists.
        Files.copy(document.toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(), document.getName()).toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentEditorActivity.class)
                .putExtra("name", System.getProperty("title", document.getName())).putExtra("filename", document.getName());
        DocumentEditorActivity activity = Robolectric.buildActivity(DocumentEditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ThothView glyphs = activity.glyphView;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity.editFragmentContainer.getId());
        System.out.println("title: " + activity.documentTitle.getText());
        System.out.println("glyph view document root: "
                + (glyphs.document == null ? null : glyphs.document.getDocumentElement().getTagName()));
        System.out.println("glyph view alt text: " + glyphs.altText);
        System.out.println("text size: " + glyphs.textSize + ", vertical orientation: " + glyphs.verticalOrientation
                + ", writing direction: " + glyphs.writingDirection + ", writing layout: " + glyphs.writingLayout);
        System.out.println("editor panel expanded: " + activity.editorContainer.isShown());
        System.out.println("editor panel fragment: " + (fragment == null ? null : fragment.getClass().getSimpleName()));
        // Null when no alert dialog was created, so the dialog lines print only if one was made.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog title: " + shadowOf(dialog).getTitle());
            System.out.println("dialog message: " + shadowOf(dialog).getMessage());
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the window must have been laid out;
        // NATIVE graphics mode is what lets draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File screenshot = new File(System.getProperty("screenshot", "target/screen.png"));
        try (OutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + screenshot.getAbsolutePath());
    }
}
