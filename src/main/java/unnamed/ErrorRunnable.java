/*
 * target is cast only in run, so for kind 9 it must be a Dialog or run throws ClassCastException;
 * every other kind does nothing.
 */
package unnamed;

import android.app.Dialog;

/**
 * Task posted to a view to act on an error later; kind 9 shows the given dialog.
 */
public class ErrorRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ErrorRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((Dialog) target).show();
                break;
        }
    }
}
