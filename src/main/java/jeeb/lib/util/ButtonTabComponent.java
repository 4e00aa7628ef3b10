package jeeb.lib.util;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab header showing the title of its tab and a button closing the tab. The
 * title is read from the pane, so a later setTitleAt () shows.
 */
public class ButtonTabComponent extends JPanel implements ActionListener {

    private final JTabbedPane pane;

    public ButtonTabComponent(JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.pane = pane;
        setOpaque(false);

        JLabel label = new JLabel() {
            @Override
            public String getText() {
                int i = ButtonTabComponent.this.pane.indexOfTabComponent(ButtonTabComponent.this);
                return i < 0 ? "" : ButtonTabComponent.this.pane.getTitleAt(i);
            }
        };
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        add(label);

        JButton close = new JButton("x");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.setFocusable(false);
        close.addActionListener(this);
        add(close);
    }

    /**
     * Closes the tab of this header.
     */
    public void actionPerformed(ActionEvent e) {
        int i = pane.indexOfTabComponent(this);
        if (i >= 0)
            pane.remove(i);
    }
}
