/*
 * Toolbar action that installs a new SplineControlPointMove tool on the panel handler and prints
 * its short description to the status line, using a default icon when none is given.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

public class SplineControlPointMoveAction extends AbstractAction{
	
	private Panel3DHandler handler;
	private SplineControlPointMove lineVertexMove;
	
	public SplineControlPointMoveAction (String text,ImageIcon icon,String desc, Integer mnemonic,Panel3DHandler handler){
		super(text,icon);		
		if (icon == null) {
			ImageIcon defaultIcon = IconLoader.getIcon("lineVertexMove25.gif");
			putValue(SMALL_ICON, defaultIcon);
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A new tool on each activation, so no picked point carries over from an earlier use.
		handler.setHandlerTool(new SplineControlPointMove (handler));
		Status.print (getValue(SHORT_DESCRIPTION));
	}

}
