package jeeb.lib.util;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog remembering whether it was closed by validation (e.g. an Apply or
 * Ok button) rather than cancelled.
 */
public class AmapDialog extends JDialog {

    private boolean validDialog;

    public AmapDialog(Frame owner) {
        super(owner);
    }

    public void setValidDialog(boolean validDialog) {
        this.validDialog = validDialog;
    }

    public boolean isValidDialog() {
        return validDialog;
    }
}
