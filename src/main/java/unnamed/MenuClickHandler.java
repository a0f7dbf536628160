/*
 * Bridges a dialog's item clicks to a list of Runnables kept in menu order.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

/** Runs the action at the clicked index of the menu. */
public final class MenuClickHandler implements DialogInterface.OnClickListener {
    public final List actions;

    public MenuClickHandler(List actions) {
        this.actions = actions;
    }

    /**
     * which must be a valid index into actions, so the list has to match the dialog's items one
     * for one.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((Runnable) actions.get(which)).run();
    }
}
