/*
 * Stand-in for the main frame of the host application (jeeb.xplo); not library code. The library only
 * asks it for the owner frame of its dialogs.
 */
package jeeb.xplo.gui;

import javax.swing.JFrame;

public class MainFrame extends JFrame {

    private static MainFrame instance;

    public static synchronized MainFrame getInstance() {
        if (instance == null)
            instance = new MainFrame();
        return instance;
    }
}
