/*
 * Built complete in the constructor and shown later, for instance by ErrorRunnable; the OK button
 * has no listener of its own and just dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog that reports an error: a title, a text for the user and the report below it, closed with
 * one button.
 */
public class ErrorDialog extends AlertDialog {

    public ErrorDialog(Context context, String title, String text, String report) {
        super(context);
        setTitle(title);
        // A blank line parts the user text from the report, so the message always starts with the
        // text.
        setMessage(text + "\n\n" + report);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }

    /**
     * The stack trace as text, one frame a line.
     */
    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder text = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            text.append(element).append('\n');
        }
        return text.toString();
    }
}
