/*
 * Line drawing tool of the SceneToolbar. Each click adds the point under the mouse on the terrain
 * and a double-click ends the line: it becomes one LineItem, open for a polyline or closed for a
 * polygon, added through the undo manager and selected. The line being drawn is shown in
 * postRender; switching tools drops it.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.util.Log;
import jeeb.lib.util.Vertex3d;

/**
 * Handle user gestures to draw a polyline or a polygon.
 */

public class ScenePolyline extends SceneTool implements SketchController {
	/**
	 * True for a polygon.
	 */
	private boolean closed;

	/**
	 * The points clicked so far.
	 */
	private List<Vertex3d> points = new ArrayList<Vertex3d>();

	/**
	 * Constructor.
	 */
	public ScenePolyline(final SceneToolbar handler, final boolean closed) {
		super(handler);

		this.closed = closed;
	}

	/**
	 * Mouse listener.
	 */
	public void mousePressed(MouseEvent e) {
		// The first click of a double-click has added the last point.
		if (e.getClickCount() >= 2) {
			end();
			return;
		}

		final DigitalTerrainModel terrain = ((SceneModel) handler.getPanel3D()
				.getModel()).getTerrain();
		final Vertex3d c = handler.getPanel3D().getPovCenter();
		final Vertex3d p = groundPoint(e.getX(), e.getY(), terrain.getZ(c.x,
				c.y));
		if (p == null)
			return;
		p.z = terrain.getZ(p.x, p.y);
		points.add(p);

		handler.getPanel3D().repaint();
	}

	/**
	 * Add the line drawn, if it has enough points, and start a new one.
	 */
	private void end() {
		if (points.size() >= (closed ? 3 : 2)) {
			final LineItem item = new LineItem(points, closed);
			try {
				handler.getPanel3D().getModel().getUndoManager()
						.undoableAddItems(this,
								new ItemsAddInfo(SketchTools.<Item> inSet(item)));
			} catch (Exception ex) {
				Log.println(Log.ERROR, "ScenePolyline.end ()",
						"could not add " + item, ex);
			}
		}
		points.clear();

		handler.getPanel3D().repaint();
	}

	/**
	 * Second pass: draw the line being drawn.
	 */
	public void postRender(GLAutoDrawable drawable) {
		if (points.isEmpty())
			return;

		final GL2 gl = drawable.getGL().getGL2();
		gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
		gl.glDisable(GL2.GL_LIGHTING);
		gl.glColor3f(1.0f, 0.5f, 0.0f);
		gl.glBegin(points.size() == 1 ? GL2.GL_POINTS : (closed
				? GL2.GL_LINE_LOOP : GL2.GL_LINE_STRIP));
		for (Vertex3d p : points)
			gl.glVertex3d(p.x, p.y, p.z);
		gl.glEnd();
		gl.glPopAttrib();
	}
}
