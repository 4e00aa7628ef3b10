/*
 * Lets the user drag a control point of the selected node's NURBS curve in the 3D panel. A press
 * stores the cursor and picks; processSelection then maps each control point to world space with
 * the geometry's non-uniform transformation and keeps the one nearest the cursor, measured at that
 * point's own depth. Each drag picks again and moves that point under the cursor at the depth
 * found by the press, converts the result back to the curve's local frame, and notifies the model.
 * A press must come before drags, because the drag branch reuses the point and depth the press
 * found.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.NurbsGeometry;
import jeeb.lib.structure.SimpleGeometry;
import jeeb.lib.util.Log;
import jeeb.lib.util.Vertex3d;

/**
 * move control point 
 */
public class SplineControlPointMove implements HandlerTool, SketchController, MouseListener, MouseMotionListener {

	public static final char MODE_PRESS = 'p';
	public static final char MODE_DRAG = 'd';
	public static final char MODE_OTHER = 'o';
	
	private Panel3DHandler handler;
	private GLAutoDrawable drawable;
	private char mode;
	private ArchiModel sketchModel;


	/**
	 * Control points of the selected curve, fetched again on every pick.
	 */
	private Collection<Point3f> nurbsControlPoint;
	/**
	 * World position of the picked point at press time; its depth is reused for every later drag.
	 */
	private Point3f pickedWorldPoint;
	private int currentX, currentY;
	/**
	 * The picked control point object itself; drags write new coordinates into it in place.
	 */
	private Point3f currentCtrlpt;
		
	/**
	 * Creates a new controller tool
	 * 
	 * @param handler
	 *            panel parent
	 */
	public SplineControlPointMove(Panel3DHandler handler) {
		this.handler = handler;

	}

	public void init(GLAutoDrawable drawable) {
		if (drawable != this.drawable) {
			setListeners (this.drawable, false);
			this.drawable = drawable;
			
			setListeners (this.drawable, true);
		}
	}

	public void dispose() {
		setListeners (drawable, false);
	}
	
	private void setListeners (GLAutoDrawable d, boolean on) {
		if (on) {
			((Component)d).addMouseListener (this);
			((Component)d).addMouseMotionListener (this);
		}
		else
			try {
				((Component)d).removeMouseListener (this);
				((Component)d).removeMouseMotionListener (this);
			} catch (Exception ex) {}
	}
	
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		// empty
	}

	public void preRender(GLAutoDrawable drawable) {
		// empty
	}

	public void postRender(GLAutoDrawable drawable) {
		// empty
	}

	public void mousePressed(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}
		
		mode = MODE_PRESS;
		currentX = e.getX();
		currentY = e.getY();
		// Picks a 3 by 3 pixel area; PRESS mode makes processSelection choose the nearest control
		// point.
		handler.getPanel3D().select(e.getX(), e.getY(), 3, 3);
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}
		// Repainting on release shows the curve as the last drag left it.
		handler.getPanel3D().repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}
		// Each drag event picks again in DRAG mode, so the point moves once per mouse event.
		mode = MODE_DRAG;
		currentX = e.getX();
		currentY = e.getY();
		handler.getPanel3D().select(e.getX(), e.getY(), 3, 3);
		e.consume();
	}

	public void mouseMoved(MouseEvent e) {
		return;
	}

	public void mouseClicked(MouseEvent e) {
		// empty
	}

	public void mouseEntered(MouseEvent e) {
		// empty
	}

	public void mouseExited(MouseEvent e) {
		// empty
	}

	public void processSelection(GL2 gl, Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {

		sketchModel = (ArchiModel) handler.getPanel3D().getSketcherManager().getModel();
		
		Collection<Item> selection = sketchModel.getSelection();
		// Works only when a single ArchiNode is selected and its geometry is a NurbsGeometry; any
		// other case ends the pick without effect.
		if (selection.size() != 1) {
			return;
		}

		Item selectedItem = selection.iterator().next();
		if (!(selectedItem instanceof ArchiNode)) return;
		ArchiNode node = (ArchiNode)selectedItem;
		
		SimpleGeometry geometry = node.getGeometry();
		if (geometry == null || !(geometry instanceof NurbsGeometry)) {
			return;
		}
		NurbsGeometry nurbsGeometry = (NurbsGeometry) geometry;
		
		
		GLUgl2 glu = new GLUgl2();
		int[] viewport = handler.getPanel3D().getViewport();
		double[] projection = handler.getPanel3D().getProjection();
		double[] modelview = handler.getPanel3D().getModelview();
		
		double[] projectedCoords = new double[3];
		double[] unprojectedCoords = new double[3];

		nurbsControlPoint = nurbsGeometry.getControlPoints();
		double[] cursorCoords = new double[3];
		// Maps the stored control points into world space for the distance test.
		Matrix4f matrix = nurbsGeometry.getNonUniformTransformation();
		
		if (mode == MODE_PRESS) {
			// find the control point closest to the cursor
			double minDistance = Double.MAX_VALUE;
			// The cursor is unprojected at each point's own depth. For example, a point at (1,0,0)
			// whose depth puts the cursor at (1.2,0,0) scores 0.2. The smallest score wins, and
			// the strict comparison keeps the earlier point on ties.
			for (Iterator<Point3f> iterator = nurbsControlPoint.iterator(); iterator.hasNext();) {
				Point3f ctrlPt = iterator.next();
				Point3f pt = (Point3f) ctrlPt.clone();
				matrix.transform(pt);
				glu.gluProject(pt.x, pt.y, pt.z, modelview, 0, projection, 0, viewport, 0, projectedCoords, 0);
				// now we have the depth, find the world coordinate for this
				// point
				glu.gluUnProject(currentX, viewport[3] - currentY, projectedCoords[2], modelview, 0, projection, 0,
						viewport, 0, cursorCoords, 0);
				Point3f wPosition = new Point3f((float)cursorCoords[0], (float)cursorCoords[1], (float)cursorCoords[2]);

				float distance = pt.distance(wPosition);
				if (distance < minDistance) {
					pickedWorldPoint = pt;
					currentCtrlpt = ctrlPt; 
					minDistance = Math.min(minDistance, distance);
				}

			}
		} else if (mode == MODE_DRAG && nurbsControlPoint.stream().anyMatch(p -> p == currentCtrlpt)) {
			// only a control point that the press picked on this node's curve is moved
			glu.gluProject(pickedWorldPoint.x, pickedWorldPoint.y, pickedWorldPoint.z, modelview, 0, projection, 0, viewport, 0, projectedCoords, 0);
			// now we have the depth, find the world coordinate for this point
			glu.gluUnProject(currentX, viewport[3] - currentY, projectedCoords[2], modelview, 0, projection, 0,
					viewport, 0, unprojectedCoords, 0);
			float[] pos = new float[] { (float) unprojectedCoords[0], (float) unprojectedCoords[1],
					(float) unprojectedCoords[2] };
			Point3f worldPointPosition = new Point3f(pos);
			// Reverses the placement with getTransformation rather than the non-uniform one:
			// subtract the translation, apply the inverted rotation, then divide by the curve
			// length. For example, with length 2, a point at (4,0,0) after rotation is stored as
			// (2,0,0).
			matrix = nurbsGeometry.getTransformation();
			Matrix3f rotation = new Matrix3f ();
			matrix.get(rotation);
			rotation.invert();
			
			Vector3f translation = new Vector3f ();
			matrix.get(translation);
			translation.negate();
			
			worldPointPosition.add(translation);
			rotation.transform(worldPointPosition);
			worldPointPosition.scale((float) (1. / nurbsGeometry.getLength()));
			// Writing into the existing object changes the curve's own control point, since
			// nurbsControlPoint holds that same object.
			currentCtrlpt.x = worldPointPosition.x; 
			currentCtrlpt.y = worldPointPosition.y;
			currentCtrlpt.z = worldPointPosition.z;
			
			nurbsGeometry.getTransformedMesh();
			
			try {
				boolean updateNow = true; 
				boolean adjusting = true;
				// The model is told about the node on every drag step; failures are logged and the
				// drag goes on.
				sketchModel.updateItems (this, SketchTools.inSet (selectedItem), updateNow, adjusting);
			} catch (Exception ex) {
				Log.println (Log.ERROR, "LineVertexMove.processSelection ()", "Exception in drag, passed...", ex);
			}
			
		}

	}

}
