/*
 * Installs a SceneMove tool on the toolbar when the action fires, and shows its description in the
 * status bar. The constructor falls back to the bundled move icons when no icon is given.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

public class MoveAction extends AbstractAction {
	
	private ArchiToolbar handler;
  
	public MoveAction(String text, ImageIcon icon, String desc, Integer mnemonic, ArchiToolbar handler) {
		super(text, icon);
		if (icon == null)
		{
			ImageIcon smallIcon = IconLoader.getIcon("move_16.png");
			ImageIcon largeIcon = IconLoader.getIcon("move_24.png");
			putValue(AbstractAction.SMALL_ICON, smallIcon);
			putValue(AbstractAction.LARGE_ICON_KEY, largeIcon);
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}
   
	public void actionPerformed(ActionEvent e) {
		// setHandlerTool disposes the previous tool, and the new one is initialised on the next
		// render.
		handler.setHandlerTool(new SceneMove(handler));
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
