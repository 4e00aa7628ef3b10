/*
 * Drives the 3D panel's camera and switches its tools. It builds the camera and scene-editing
 * actions, lays them out in a toolbar, and forwards every GL and selection callback to whichever
 * HandlerTool an action has installed. The camera orbits the panel's point-of-view center and is
 * held as azimuth, elevation and eyeDistance, which preRender turns into a gluLookAt call. Tools
 * move the camera by writing these public fields and the one-frame dx/dy offsets, which preRender
 * uses and then zeroes. Installing a tool only sets initPending, and the tool's init runs on the
 * next preRender, when a drawable is at hand.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import jeeb.lib.sketch.gui.HandlerCamera;
import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.ToggleToolBar;
import jeeb.lib.util.Translator;
import jeeb.lib.util.Vertex3d;

/**
 * Panel3D handler with a toolbar of camera and scene editing actions.
 */

public class SceneToolbar implements Panel3DHandler {
	/**
	 * Instance of toolbar.
	 */
	private ToggleToolBar toolBar;

	/**
	 * Flag to indicate an initialization is needed.
	 */
	private boolean initPending;

	/**
	 * List of actions in the handler.
	 */
	private Collection<Action> actions;

	/**
	 * Default action.
	 */
	private Action defaultAction;

	/**
	 * Orbit action.
	 */
	private Action orbitAction;

	/**
	 * Pan action.
	 */
	private Action panAction;

	/**
	 * Zoom action.
	 */
	private Action zoomAction;

	/**
	 * Select action.
	 */
	private Action selectAction;

	/**
	 * Move action.
	 */
	private Action moveAction;

	/**
	 * Complex add action.
	 */
	private Action complexAddAction;

	/**
	 * Polyline action.
	 */
	private Action polylineAction;

	/**
	 * Polygon action.
	 */
	private Action polygonAction;

	/**
	 * Remove action.
	 */
	private Action removeAction;

	/**
	 * Center on selected items action.
	 */
	private Action centerOnSelectionAction;

	/**
	 * Undo action.
	 */
	private Action undoAction;

	/**
	 * Redo action.
	 */
	private Action redoAction;

	/**
	 * Eye distance.
	 */
	public float eyeDistance = 500.0f;

	/**
	 * The eye elevation and azimuth.
	 */
	public double elevation = 0.5;
	/**
	 * Both angles are in radians. Elevation lifts the eye above the center (π/2 is straight above)
	 * and azimuth turns it around Z; preRender puts the eye on the −Y side of the center when
	 * azimuth is 0.
	 */
	public double azimuth = 0.5;

	/**
	 * Glu utility object.
	 */
	public static final GLUgl2 glu = new GLUgl2();

	/**
	 * The Panel3D instance.
	 */
	public Panel3D panel3D;

	/**
	 * Deviation from the center of view.
	 */
	public float dx = 0.0f;
	/**
	 * dx and dy are one-frame pan offsets. preRender rotates them by azimuth into world X/Y, adds
	 * them to the center and resets both to zero, so each value is applied once; dz is neither
	 * read nor reset there.
	 */
	public float dy = 0.0f;
	public float dz = 0.0f;

	/**
	 * Current handler tool.
	 */
	private HandlerTool handlerTool;

	/**
	 * Number format on 2 digits in english.
	 */
	private NumberFormat nf;

	/**
	 * Constructor.
	 */
	public SceneToolbar() {
		super();

		// The English locale gives a dot as decimal separator whatever the user's locale, e.g.
		// 1234.567 formats as 1234.57 with no grouping.
		nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
	}

	/**
	 * Constructor.
	 */
	public SceneToolbar(final Object referent) {
		this();

		// The referent must be a Panel3D; any other object fails this cast.
		panel3D = (Panel3D) referent;
		final SketchModel sceneModel = panel3D.getModel();

		// Actions are listed in the order getActions returns, and null entries are added between
		// groups, so callers iterating the list meet nulls.
		actions = new ArrayList<Action>();
		orbitAction =
				new OrbitAction(
						Translator.swap("SceneToolbar.orbit"),
						null,
						Translator
								.swap("SceneToolbar.OrbitDragToRotateShiftToPan"),
						new Integer(KeyEvent.VK_R), this);
		actions.add(orbitAction);
		defaultAction = orbitAction;

		panAction =
				new PanAction(Translator.swap("SceneToolbar.pan"), null,
						Translator
								.swap("SceneToolbar.panDragInDirectionToPan"),
						new Integer(KeyEvent.VK_T), this);
		actions.add(panAction);

		zoomAction =
				new ZoomAction(Translator.swap("SceneToolbar.zoom"), null,
						Translator.swap("SceneToolbar.ZoomDragMouseToZoom"),
						new Integer(KeyEvent.VK_M), this);
		actions.add(zoomAction);

		actions.add(null);

		selectAction =
				new SelectAction(
						Translator.swap("SceneToolbar.select"),
						null,
						Translator
								.swap("SceneToolbar.selectClickOrClickAndDradToSelectCtrlToAddInSelectionOrRemoveFromSelection"),
						new Integer(KeyEvent.VK_S), this);
		actions.add(selectAction);

		// Move, add, polyline, polygon, remove, center, undo and redo exist only for a SceneModel.
		// For any other model their fields stay null and the list holds just orbit, pan, zoom, a
		// null and select.
		if (sceneModel instanceof SceneModel) {
			moveAction =
					new MoveAction(
							Translator.swap("SceneToolbar.move"),
							null,
							Translator
									.swap("SceneToolbar.moveClickToSelectDragToMove"),
							new Integer(KeyEvent.VK_V), this);
			actions.add(moveAction);

			actions.add(null);

			// Unlike the other actions, complex add and remove receive the model rather than this
			// handler.
			complexAddAction =
					new ComplexAddAction(Translator
							.swap("SceneToolbar.complexAdd"), null, Translator
							.swap("SceneToolbar.addItemsInThesceneWithAnItemChooserAndAnItemPattern"), new Integer(
							KeyEvent.VK_A),
							(SceneModel) panel3D.getModel());
			actions.add(complexAddAction);

			polylineAction =
					new PolylineAction(
							Translator.swap("SceneToolbar.polyline"),
							null,
							Translator
									.swap("SceneToolbar.polylineClickToAddPointsDoubleClickForLastPoint"),
							new Integer(KeyEvent.VK_L), this);
			actions.add(polylineAction);

			polygonAction =
					new PolygonAction(
							Translator.swap("SceneToolbar.polygon"),
							null,
							Translator
									.swap("SceneToolbar.polygonClickToAddPointsDoubleClickForLastPoint"),
							new Integer(KeyEvent.VK_P), this);
			actions.add(polygonAction);

			removeAction =
					new RemoveAction(Translator.swap("SceneToolbar.remove"),
							null, Translator
									.swap("SceneToolbar.removeTheSelectedItemsFromThescene"),
							new Integer(KeyEvent.VK_DELETE), sceneModel);
			actions.add(removeAction);

			centerOnSelectionAction =
					new CenterOnSelectionAction(
							Translator
									.swap("SceneToolbar.centerOnSelection"),
							null,
							Translator
									.swap("SceneToolbar.centersTheViewOnTheSelection"),
							new Integer(KeyEvent.VK_C), this);
			actions.add(centerOnSelectionAction);

			actions.add(null);

			undoAction =
					new UndoAction(Translator.swap("SceneToolbar.undo"), null,
							Translator
									.swap("SceneToolbar.undoTheLastUndoableAction"),
							new Integer(KeyEvent.VK_Z), this);
			actions.add(undoAction);

			redoAction =
					new RedoAction(Translator.swap("SceneToolbar.redo"), null,
							Translator
									.swap("SceneToolbar.redoTheLastUndoableAction"),
							new Integer(KeyEvent.VK_Y), this);
			actions.add(redoAction);

		}

		// Fires the default orbit action once with a null event during construction, so whatever
		// it sets up is done before a toolbar is built or the panel renders.
		defaultAction.actionPerformed(null);
	}

	/**
	 * Return the toolbar.
	 */
	public ToggleToolBar getToolBar(final boolean handlingTools,
			final boolean selectionTools, final boolean movingTools,
			final boolean addingTools, final boolean editionTools,
			final boolean allExcept3D) {
		// Each call builds a fresh toolbar and replaces the stored one, so the no-argument
		// getToolBar returns the last one built, or null before the first call.
		toolBar = new ToggleToolBar();

		JToggleButton tb;
		JButton b;

		if (handlingTools) {
			// Modal tools get JToggleButtons with their text cleared so only the icon shows.
			// One-shot commands (center, add, remove, undo, redo) use plain JButtons.
			tb = toolBar.add(new JToggleButton(orbitAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
			// doClick selects the orbit button and fires orbitAction again.
			tb.doClick();

			tb = toolBar.add(new JToggleButton(panAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
			tb = toolBar.add(new JToggleButton(zoomAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));

			if (selectionTools) {
				b = toolBar.add(centerOnSelectionAction);
				b.setMargin(new Insets(0, 0, 0, 0));
			}
		}

		if (selectionTools) {
			tb = toolBar.add(new JToggleButton(selectAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
		}

		if (movingTools) {
			tb = toolBar.add(new JToggleButton(moveAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
		}

		if (addingTools) {
			b = toolBar.add(complexAddAction);
			b.setMargin(new Insets(0, 0, 0, 0));
		}

		if (editionTools) {
			tb = toolBar.add(new JToggleButton(polylineAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
			tb = toolBar.add(new JToggleButton(polygonAction));
			tb.setText(null);
			tb.setMargin(new Insets(0, 0, 0, 0));
		}

		// Example: with only movingTools true, the toolbar gets move, undo and redo.
		if (editionTools || allExcept3D) {
			b = toolBar.add(removeAction);
			b.setMargin(new Insets(0, 0, 0, 0));
		}

		if (movingTools || editionTools || allExcept3D) {
			b = toolBar.add(undoAction);
			b.setMargin(new Insets(0, 0, 0, 0));
			b = toolBar.add(redoAction);
			b.setMargin(new Insets(0, 0, 0, 0));
		}

		return toolBar;
	}

	/**
	 * Return the toolbar.
	 */
	public ToggleToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Return the name of this handler.
	 */
	public String getName() {
		return Translator.swap("SceneToolbar.name");
	}

	/**
	 * Return the default action.
	 */
	public Action getDefaultAction() {
		return defaultAction;
	}

	/**
	 * Return the available actions.
	 */
	public Collection<Action> getActions() {
		return actions;
	}

	/**
	 * Set current handler.
	 */
	public void setHandlerTool(HandlerTool handlerTool) {
		// handlerTool must not be null, because its class name is read for this log line first.
		System.out.println("SceneToolbar current handler tool: "
				+ handlerTool.getClass().getName() + "...");
		// The previous tool is disposed before it is replaced, which for SceneZoom removes its
		// mouse listeners from the drawable.
		if (this.handlerTool != null)
			this.handlerTool.dispose();
		this.handlerTool = handlerTool;

		// init needs a GLAutoDrawable, which only the render callbacks provide, so it is deferred
		// to the next preRender and repaint triggers that frame.
		initPending = true;
		panel3D.repaint();
	}

	/**
	 * Return the current handler.
	 */
	public HandlerTool getHandlerTool() {
		return handlerTool;
	}

	/**
	 * Initialize.
	 */
	public void init(GLAutoDrawable drawable) {
		// Like reshape, postRender and processSelection, this delegates and needs a tool to be
		// installed.
		handlerTool.init(drawable);
	}

	/**
	 * Reshape.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		handlerTool.reshape(drawable, x, y, width, height);
	}

	/**
	 * First pass to render the scene.
	 */
	public void preRender(GLAutoDrawable drawable) {
		if (initPending) {
			init(drawable);
			initPending = false;
		}

		GL2 gl = drawable.getGL().getGL2();

		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();

		double az;
		double d;
		double eyeX;
		double eyeY;
		double eyeZ;

		gl.glLoadIdentity();

		// Spherical coordinates.
		az = -azimuth - Math.PI / 2.0;
		d = eyeDistance;

		// The center is shifted in place below and then stored back through setPovCenter.
		Vertex3d center = panel3D.getPovCenter();

		// Translate dx, dy according to Pov.
		double tx = -(dx * Math.cos(azimuth) + dy * Math.sin(azimuth));
		// (dx, dy) is rotated by azimuth and negated. Example: azimuth 0 gives tx = −dx and ty =
		// −dy; azimuth π/2 gives tx = −dy and ty = dx.
		double ty = -(-dx * Math.sin(azimuth) + dy * Math.cos(azimuth));
		center.x += tx;
		center.y += ty;

		// The eye sits eyeDistance from the center. Example: azimuth 0 and elevation 0 give az =
		// −π/2, so eye = center + (0, −d, 0); elevation π/2 puts it at center + (0, 0, d).
		eyeX = (d * Math.cos(az) * Math.cos(elevation) + center.x);
		eyeY = (d * Math.sin(az) * Math.cos(elevation) + center.y);
		eyeZ = (d * Math.sin(elevation) + center.z);

		glu.gluLookAt(eyeX, eyeY, eyeZ, center.x, center.y, center.z, 0.0f,
				0.0f, 1.0f);

		panel3D.setPovEye(new Vertex3d(eyeX, eyeY, eyeZ));
		panel3D.setPovCenter(new Vertex3d(center.x, center.y, center.z));

		// The offsets have been applied; clearing them keeps the next frame from applying them
		// again.
		dx = 0.0f;
		dy = 0.0f;

		// The tool's own preRender runs after the view matrix is loaded, so it draws in world
		// coordinates.
		handlerTool.preRender(drawable);
	}

	/**
	 * Second pass to render the scene.
	 */
	public void postRender(GLAutoDrawable drawable) {
		handlerTool.postRender(drawable);
	}

	/**
	 * Select objects from the user gestures.
	 */
	public void processSelection(GL2 gl,
			Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {
		handlerTool.processSelection(gl, selectionHits, worldPosition);
	}

	/**
	 * Return the Panel3D.
	 */
	public Panel3D getPanel3D() {
		return panel3D;
	}

	/**
	 * Z view.
	 */
	public void zView() {
		// Exact comparison matches only when these constants were assigned directly, as here. So
		// from any orbited view the first call gives the top view and a repeat call flips to the
		// bottom view (elevation −π/2).
		if (elevation == Math.PI / 2.0 && azimuth == 0.0)
			elevation = -Math.PI / 2.0;
		else
			elevation = Math.PI / 2.0;

		azimuth = 0.0;

		panel3D.updateNow();
	}

	/**
	 * X view.
	 */
	public void xView() {
		// Azimuth −π/2 gives az = 0 and puts the eye on +X. A repeat call sets −3π/2, so az = π
		// and the eye is on −X.
		if (elevation == 0.0 && azimuth == -Math.PI / 2.0)
			azimuth = -3.0 * Math.PI / 2.0;
		else
			azimuth = -Math.PI / 2.0;

		elevation = 0.0;

		panel3D.updateNow();
	}

	/**
	 * Y view.
	 */
	public void yView() {
		// Azimuth −π gives az = π/2 and puts the eye on +Y. A repeat call sets 0, so az = −π/2 and
		// the eye is on −Y.
		if (elevation == 0.0 && azimuth == -Math.PI)
			azimuth = 0.0;
		else
			azimuth = -Math.PI;

		elevation = 0.0;

		panel3D.updateNow();
	}

	/**
	 * Set the camera position.
	 */
	public void setCameraPosition(Vertex3d position) {
	}

	/**
	 * Return the camera position relative to the view center.
	 */
	public float[] getCameraPosition() {
		double az;
		double d;

		// Spherical coordinates.
		az = -azimuth - Math.PI / 2.0;
		d = eyeDistance;

		// This is the preRender formula without the center, so it is the eye's offset from the
		// center. E.g. azimuth 0, elevation 0 and eyeDistance 500 give about (0, −500, 0).
		float[] eye = new float[3];
		eye[0] = (float) (d * Math.cos(az) * Math.cos(elevation));
		eye[1] = (float) (d * Math.sin(az) * Math.cos(elevation));
		eye[2] = (float) (d * Math.sin(elevation));

		return eye;
	}

	/**
	 * Return the eye distance.
	 */
	public float getEyeDistance() {
		return eyeDistance;
	}

	/**
	 * Return a string representation.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer("Panel3DHandler:SceneToolbar");
		b.append("\n");

		b.append("\n");
		b.append("dy=" + dy);
		b.append("\n");
		b.append("dz=" + dz);
		b.append("\n");

		return b.toString();
	}

	/**
	 * Reset the scene center.
	 */
	public void resetSceneCenter() {
	}

	/**
	 * Return the camera.
	 */
	public HandlerCamera getCamera() {
		// Each call returns a new snapshot of the current angles, distance, panel zoom factor and
		// pov center.
		return new SceneToolbarCamera(this);
	}

	/**
	 * Set the camera from the handler camera.
	 */
	public void setCamera(HandlerCamera cam) {
		// The camera writes itself back into this handler.
		cam.restore(this);
	}
}
