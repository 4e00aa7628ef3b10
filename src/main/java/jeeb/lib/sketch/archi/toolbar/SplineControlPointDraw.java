/*
 * Lets the user sketch a new branch by clicking in the 3D panel: mouse handlers store the cursor
 * position and a mode, ask the panel to pick around the cursor, and processSelection then acts on
 * that mode. While no stroke is active, hovering selects the internode or plant under the cursor.
 * The first press on the selected node adds an axis to it, or splits it and branches an axis from
 * the new internode; each later press appends an internode to that axis until a double-click ends
 * the stroke. New nodes are placed by unprojecting the cursor at the screen depth of the bearer
 * node's position, and postRender draws a sphere at the last placed point during a stroke.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiAddInfo;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.structure.SimpleGeometry;
import jeeb.lib.structure.geometry.builder.DefaultGeometryBuilder;
import jeeb.lib.util.Vertex3d;
import jeeb.lib.sketch.kernel.undo.UndoableAddItems;

/**
 * add spline control point
 */
public class SplineControlPointDraw implements HandlerTool, SketchController, MouseListener, MouseMotionListener {

	/**
	 * Values stored in mode: the mouse handlers set PRESS or MOVE, and processSelection branches
	 * on them.
	 */
	public static final char MODE_PRESS = 'p';
	public static final char MODE_DRAG = 'd';
	public static final char MODE_MOVE = 'm';
	public static final char MODE_OTHER = 'o';

	private Panel3DHandler handler;
	private GLAutoDrawable drawable;
	private char mode;
	private ArchiModel sketchModel;
	/**
	 * Bearer node position taken at the first press of a stroke; null means the next press starts
	 * a new axis, and its projected depth is reused for every point of the stroke.
	 */
	Point3f lastPosition = null;
	private int currentX, currentY;
	/**
	 * World point of the last press, set by getProjectedPosition and drawn as the sphere cursor;
	 * plain mouse moves do not update it.
	 */
	Point3f currentCursorPosition = new Point3f();
	/**
	 * Axis that receives the internodes of the current stroke; it is created by the first press
	 * and cleared by a double-click.
	 */
	private ArchiNode currentAxis;
	private ArchiNode bearerNode;
	/**
	 * True from the first single click until a double-click; it gates buffer clearing, cursor
	 * drawing and whether hovering changes the selection.
	 */
	private boolean isCurrentlyDrawing;
	/**
	 * Display list id of the sphere cursor; -1 until postRender first builds it.
	 */
	private int sphereDList = -1;

	/**
	 * Creates a new controller tool
	 *
	 * @param handler
	 *            panel parent
	 */
	public SplineControlPointDraw(Panel3DHandler handler) {
		this.handler = handler;
	}

	@Override
	public void init(GLAutoDrawable drawable) {
		// Listeners are rewired only when the drawable changes; on the first call this.drawable is
		// null, so the removal throws and setListeners ignores it.
		if (drawable != this.drawable) {
			setListeners(this.drawable, false);
			this.drawable = drawable;
			// The flag starts false for the new drawable, so no cursor is drawn before the next
			// click.
			isCurrentlyDrawing = false;
			setListeners(this.drawable, true);
		}
	}

	@Override
	public void dispose() {
		setListeners(drawable, false);
	}

	private void setListeners(GLAutoDrawable d, boolean on) {
		if (on) {
			((Component) d).addMouseListener(this);
			((Component) d).addMouseMotionListener(this);
		} else {
			// Removal failures are swallowed, so dispose or init with a null or non-Component
			// drawable passes quietly.
			try {
				((Component) d).removeMouseListener(this);
				((Component) d).removeMouseMotionListener(this);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Compiles a sphere into one display list: radius 0.5, 8 slices, 8 stacks, normals facing
	 * outward. Its id goes into sphereDList so the sphere is built only once per tool.
	 */
	private void makeSphericCursor(GL2 gl) {
		GLUgl2 glu = new GLUgl2();
		GLUquadric gluQuadric = glu.gluNewQuadric();
		glu.gluQuadricOrientation(gluQuadric, GLU.GLU_OUTSIDE);

		int list = gl.glGenLists(1);

		gl.glNewList(list, GL2.GL_COMPILE);
		glu.gluSphere(gluQuadric, 0.5, 8, 8);
		gl.glEndList();
		sphereDList = list;
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	@Override
	public void preRender(GLAutoDrawable drawable) {
		if (isCurrentlyDrawing) {

			GL2 gl = drawable.getGL().getGL2();
			// While a stroke is active, the color, stencil and depth buffers are cleared before
			// the frame is drawn.
			gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_STENCIL_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		}
	}

	@Override
	public void postRender(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		if (isCurrentlyDrawing) {
			// The list is built on the first render that needs it, using that render's gl.
			if (sphereDList == -1)
				makeSphericCursor(gl);

			gl.glPushMatrix();
			// Saving the matrix and all attributes keeps the translation, and any state the list
			// sets, out of later drawing.
			gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);

			gl.glTranslated(currentCursorPosition.x, currentCursorPosition.y, currentCursorPosition.z);
			gl.glCallList(sphereDList);

			gl.glPopAttrib();
			gl.glPopMatrix();
		}

	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Right-button presses return early and are not consumed.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}
		mode = MODE_PRESS;

		// A single click while idle starts a stroke; a single click during a stroke just adds
		// another point.
		if ((e.getClickCount() == 1) && !isCurrentlyDrawing)
			isCurrentlyDrawing = true;
		// A double-click ends the stroke. Clearing lastPosition and currentAxis makes the next
		// press start a new axis, and this press makes no pick.
		if ((e.getClickCount() == 2)) {
			isCurrentlyDrawing = false;
			lastPosition = null;
			currentAxis = null;

			handler.getPanel3D().repaint();

			e.consume();
			return;
		}

		// Geometry is recomputed before picking so that nodes added by earlier presses have
		// geometry for the pick and for the position lookup.
		if (isCurrentlyDrawing) {
			((DefaultGeometryBuilder) sketchModel.getGeometryBuilder()).computeGeometry(sketchModel.getArchiTree());
		}

		currentX = e.getX();
		currentY = e.getY();
		// Picks a 10 by 10 pixel area around the cursor; processSelection reads the stored
		// coordinates and mode.
		handler.getPanel3D().select(e.getX(), e.getY(), 10, 10);
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}

		e.consume();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Hovering picks in MOVE mode, so processSelection can update the selection while no
		// stroke is active.
		mode = MODE_MOVE;
		currentX = e.getX();
		currentY = e.getY();
		handler.getPanel3D().select(e.getX(), e.getY(), 10, 10);

		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return;
		}

	}

	@Override
	public void processSelection(GL2 gl, Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {

		// sketchModel is refreshed on every pick; mousePressed also reads this field to recompute
		// geometry.
		sketchModel = (ArchiModel) handler.getPanel3D().getSketcherManager().getModel();

		GLUgl2 glu = new GLUgl2();
		// Viewport and camera matrices used to turn the cursor pixel into a world point.
		int[] viewport = handler.getPanel3D().getViewport();
		double[] projection = handler.getPanel3D().getProjection();
		double[] modelview = handler.getPanel3D().getModelview();
		double[] projectedCoords = new double[3];
		double[] unprojectedCoords = new double[3];

		if (mode == MODE_MOVE) {
			// During a stroke, hovering leaves the selection unchanged, so the node chosen before
			// the first press stays selected.
			if (!isCurrentlyDrawing) {
				try {
					if ((selectionHits != null) && !selectionHits.isEmpty()) {
						Item selectedItem = null;
						Iterator<SelectionHit> i = selectionHits.iterator();
						// Stops at the first hit whose subject is an INTERNODE or PLANT node, or
						// an Item that is not an ArchiNode; other ArchiNodes are skipped. If a
						// subject is not an Item, the cast throws and the catch leaves the
						// selection as it was.
						while (i.hasNext() && (selectedItem == null)) {
							selectedItem = (Item) i.next().getSubject();
							if (selectedItem != null) {
								if (selectedItem instanceof ArchiNode) {
									if (selectedItem.getType().equals(ArchiType.INTERNODE)
											|| selectedItem.getType().equals(ArchiType.PLANT))
										break;

									selectedItem = null; // reset
								}
							}
						}
						if (selectedItem != null) {
							// The selection is replaced in every branch, so hovering over nothing
							// selectable deselects.
							sketchModel.changeSelection(this, SketchTools.inSet(selectedItem),
									sketchModel.getSelection());
						} else {
							sketchModel.changeSelection(this, null, sketchModel.getSelection());
						}
					} else {
						System.out.println("Mouse Move selectionHits is empty");
						sketchModel.changeSelection(this, null, sketchModel.getSelection());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} else if (mode == MODE_PRESS) {

			Collection<Item> selection = sketchModel.getSelection();
			// A press needs exactly one selected ArchiNode with geometry; otherwise nothing is
			// added.
			if (selection.size() != 1) {
				System.out.println("Selection size =  " + selection.size());
				return;
			}

			Item selectedItem = selection.iterator().next();
			if (!(selectedItem instanceof ArchiNode))
				return;
			bearerNode = (ArchiNode) selectedItem;

			SimpleGeometry geometry = bearerNode.getGeometry();
			if (geometry == null)
				return;

			// First press of a stroke: the bearer's position becomes the depth reference for every
			// point until the stroke ends.
			if (lastPosition == null) {
				float[] pos = new float[4];
				geometry.getPosition().get(pos);

				lastPosition = new Point3f(pos[0], pos[1], pos[2]);

				getProjectedPosition(glu, viewport, projection, modelview, projectedCoords, unprojectedCoords);

				ArchiNode currentComponent = null;
				ArchiAddInfo addInfo = new ArchiAddInfo();
				// A bearer of scale 1 gets a new axis as its first component, holding the cursor
				// coordinates. Any other scale gets a new internode inserted before it in
				// succession, and a new axis then branches from that internode.
				if (bearerNode.getScale() == 1) {
					System.out.println("Add axis");
					currentAxis = new ArchiNode(ArchiType.AXIS);
					currentAxis.set("XX", currentCursorPosition.x);
					currentAxis.set("YY", currentCursorPosition.y);
					currentAxis.set("ZZ", currentCursorPosition.z);
					addInfo.addEntry(
							new ArchiAddInfo.Entry(bearerNode, currentAxis, ArchiAddInfo.Mode.COMPOSITION_FIRST));
				} else {
					System.out.println("Split internode");
					currentComponent = new ArchiNode(ArchiType.INTERNODE);
					currentComponent.set("XX", currentCursorPosition.x);
					currentComponent.set("YY", currentCursorPosition.y);
					currentComponent.set("ZZ", currentCursorPosition.z);

					addInfo.addEntry(new ArchiAddInfo.Entry(bearerNode, currentComponent,
							ArchiAddInfo.Mode.SUCCESSION_BEFORE));
					try {
						// The internode is added in its own undoable step, before the entry that
						// branches from it.
						new UndoableAddItems(this, sketchModel, addInfo).execute();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// A fresh ArchiAddInfo keeps the internode entry from being executed a second
					// time by the call below.
					addInfo = new ArchiAddInfo();
					currentAxis = new ArchiNode(ArchiType.AXIS);
					addInfo.addEntry(
							new ArchiAddInfo.Entry(currentComponent, currentAxis, ArchiAddInfo.Mode.RAMIFACTION));

				}
				try {
					new UndoableAddItems(this, sketchModel, addInfo).execute();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// Later presses unproject at the same starting depth and append an internode as
				// the last component of currentAxis.
				getProjectedPosition(glu, viewport, projection, modelview, projectedCoords, unprojectedCoords);
				ArchiNode currentNode = new ArchiNode(ArchiType.INTERNODE);
				currentNode.set("XX", currentCursorPosition.x);
				currentNode.set("YY", currentCursorPosition.y);
				currentNode.set("ZZ", currentCursorPosition.z);
				ArchiAddInfo addInfo = new ArchiAddInfo();
				addInfo.addEntry(new ArchiAddInfo.Entry(currentAxis, currentNode, ArchiAddInfo.Mode.COMPOSITION_LAST));
				try {
					new UndoableAddItems(this, sketchModel, addInfo).execute();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		}

	}

	private float insertControlPoint(ArrayList<Point3f> transformedControlPoints, Point3f insertPoint) {
		float distance = 0;
		Point3f lastPt = null;
		Point3f pt;
		int index = 0;

		System.out.println("Pt to insert = " + insertPoint.toString());
		for (Iterator<Point3f> iterator = transformedControlPoints.iterator(); iterator.hasNext();) {
			pt = iterator.next();
			System.out.println("Pt = " + pt.toString());

			if (lastPt != null) {
				Vector3f ac = new Vector3f(lastPt);
				Vector3f ab = new Vector3f(lastPt);
				ac.sub(insertPoint);
				ab.sub(pt);
				float alpha = ac.dot(ab) / ab.lengthSquared();
				if (alpha > 0 && alpha < 1) {
					ab.scale(alpha);
					ab.negate();
					insertPoint = (Point3f) lastPt.clone();
					insertPoint.add(ab);

					distance += ab.length();
					System.out.println("We  add v = " + ab.toString() + " -> " + insertPoint.toString());
					break;
				}
				distance += ab.length();
				index++;

			}
			lastPt = pt;
		}

		if (index < transformedControlPoints.size())
			transformedControlPoints.add(index + 1, insertPoint);

		return distance;
	}

	/**
	 * Projects lastPosition to get its window depth, then unprojects the cursor pixel at that
	 * depth, so every point lies at the stroke start's screen depth. The y flip turns AWT's
	 * top-down row into GL's bottom-up row; for example, row 100 in a 600-pixel-high viewport
	 * becomes 500.
	 */
	private void getProjectedPosition(GLUgl2 glu, int[] viewport, double[] projection, double[] modelview,
			double[] projectedCoords, double[] unprojectedCoords) {

		glu.gluProject(lastPosition.x, lastPosition.y, lastPosition.z, modelview, 0, projection, 0, viewport, 0,
				projectedCoords, 0);
		// now we have the depth, find the world coordinate for this point
		glu.gluUnProject(currentX, viewport[3] - currentY, projectedCoords[2], modelview, 0, projection, 0, viewport, 0,
				unprojectedCoords, 0);
		currentCursorPosition = new Point3f((float) unprojectedCoords[0], (float) unprojectedCoords[1],
				(float) unprojectedCoords[2]);

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
