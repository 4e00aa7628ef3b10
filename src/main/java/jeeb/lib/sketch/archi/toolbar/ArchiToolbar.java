/*
 * Drives the 3D panel's camera and interaction tools. The constructor builds orbit, pan, zoom,
 * select, center and reset actions, and each tool action installs a HandlerTool through
 * setHandlerTool. On every frame, preRender initialises a newly installed tool if needed and lets
 * it run. It then turns azimuth, elevation, eyeDistance and the pending pan offsets dx/dy into an
 * eye position around a movable center and loads it with gluLookAt. centerView and the x/y/z view
 * methods change those same fields and ask the panel to repaint.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.fixedfunc.GLMatrixFunc;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jeeb.lib.sketch.gui.HandlerCamera;
import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchEvent;
import jeeb.lib.sketch.kernel.SketchListener;
import jeeb.lib.sketch.scene.toolbar.SelectAction;
import jeeb.lib.sketch.scene.toolbar.ZoomAction;
import jeeb.lib.structure.geometry.util.BoundingBox3d;
import jeeb.lib.util.ToggleToolBar;
import jeeb.lib.util.Translator;
import jeeb.lib.util.Vertex3d;

/**
 * ArchiToolbar provides an OpenGL Jeeb Panel3DHandler.
 * <p>
 * This class allows user to move into a 3D scene (pan, zoom, rotate) and to
 * select and center on items.
 * 
 */
public class ArchiToolbar implements Panel3DHandler, SketchListener {

	/**
	 * Holds only the toolbar built by the most recent getToolBar call with parameters.
	 */
	private ToggleToolBar toolBar;
	/**
	 * Set when a new tool is installed so that its init runs on the next preRender, where a GL
	 * drawable is available.
	 */
	private boolean initPending;
	private Collection<Action> actions;

	private Action defaultAction;
	private Action orbitAction;
	private Action panAction;
	private Action zoomAction;
	private Action selectAction;
	/**
	 * Distance from the eye to the center point, used as the radius of the orbit sphere.
	 */
	public float eyeDistance = 500.0f;
	/**
	 * Elevation and azimuth are angles in radians. With both at 0 the eye sits on the -y side of
	 * the center, and elevation PI/2 puts it straight above.
	 */
	public double elevation = 0.5; // inclination_vertical
	public double azimuth = 0.5; // orientation_horizontale
	private boolean autoCenter = false;

	public static final GLUgl2 glu = new GLUgl2();

	public Panel3D panel3D;
	/**
	 * One-shot pan offsets along the screen's right and up directions;
	 * computeCameraAndLightPosition applies them once and then resets them to zero.
	 */
	public float dx = 0.0f;
	public float dy = 0.0f;
	public float dz = 0.0f;

	private HandlerTool handlerTool;

	private double eyeX = 1.;
	private double eyeY = 1.;
	private double eyeZ = 1.;
	/**
	 * Point the camera looks at; pans move it, and it is written back to the panel as the
	 * point-of-view center.
	 */
	private Vertex3d center;

	private ResetViewAction resetViewAction;
	private CenterSelectionAction centerSelectionAction;

	public ArchiToolbar() {
	}

	public ArchiToolbar(Object referent) {
		// The referent must be a Panel3D, otherwise the cast throws. The toolbar registers as a
		// model listener so sketchHappening can re-frame the scene when the model is initialised.
		panel3D = (Panel3D) referent;
		panel3D.getModel().addSketchListener(this);

		this.center = panel3D.getPovCenter();

		actions = new ArrayList<Action>();

		orbitAction = new OrbitAction(Translator
				.swap("ArchiToolbar.orbit"), null, Translator.swap(
				"ArchiToolbar.orbitDragToRotateShiftToPan"),
				new Integer(KeyEvent.VK_R), this);
		actions.add(orbitAction);

		defaultAction = orbitAction;

		panAction = new PanAction(Translator.swap("ArchiToolbar.pan"), null,
				Translator.swap("ArchiToolbar.panDragInDirectionToPan"),
				new Integer(KeyEvent.VK_T), this);
		actions.add(panAction);

		zoomAction = new ZoomAction(Translator.swap("ArchiToolbar.zoom"), null,
				Translator.swap("ArchiToolbar.zoomDragMouseToZoom"),
				new Integer(KeyEvent.VK_M), this);
		actions.add(zoomAction);

		// The null entry sits between the view tools and the selection tools, so code that reads
		// getActions has to accept null elements.
		actions.add(null);

		selectAction = new SelectAction(Translator
				.swap("ArchiToolbar.select"),
				null,
				Translator
						.swap("ArchiToolbar.selectClickOrClickAndDradToSelectCtrlToAddInSelectionOrRemoveFromSelection"),
				new Integer(KeyEvent.VK_S), this);

		actions.add(selectAction);

		centerSelectionAction = new CenterSelectionAction(Translator
				.swap("ArchiToolbar.center"), null,
				Translator.swap("ArchiToolbar.centerViewOnTheCurrentPlant"),
				new Integer(KeyEvent.VK_C), this);
		actions.add(centerSelectionAction);

		resetViewAction = new ResetViewAction(Translator
				.swap("ArchiToolbar.reset"), null,
				Translator.swap("ArchiToolbar.resetViewOnTheCurrentPlant"),
				new Integer(KeyEvent.VK_E), this);
		actions.add(resetViewAction);

		// Running the orbit action here installs an orbit tool at once, so preRender always has a
		// handlerTool to call.
		defaultAction.actionPerformed(null);
	}

	public ToggleToolBar getToolBar(boolean handlingTools,
			boolean selectionTools, boolean movingTools, boolean addingTools,
			boolean editionTools, boolean allExcept3D) {

		// A new toolbar replaces the stored one on every call. Only the handlingTools and
		// selectionTools flags change what gets added.
		toolBar = new ToggleToolBar();

		if (handlingTools) {
			JToggleButton b;
			b = toolBar.add(new JToggleButton(orbitAction));
			b.setText(null);
			b.setMargin(new Insets(0, 0, 0, 0));
			// Clicking selects the orbit button and runs orbitAction again, which disposes the
			// current tool and installs a fresh orbit tool.
			b.doClick();

			b = toolBar.add(new JToggleButton(panAction));
			b.setText(null);
			b.setMargin(new Insets(0, 0, 0, 0));

			b = toolBar.add(new JToggleButton(zoomAction));
			b.setText(null);
			b.setMargin(new Insets(0, 0, 0, 0));
		}

		if (selectionTools) {
			toolBar.addSeparator();
			JToggleButton b = toolBar
					.add(new JToggleButton(selectAction));
			b.setText(null);
			b.setMargin(new Insets(0, 0, 0, 0));

			toolBar.addSeparator();
			JButton button = toolBar.add(centerSelectionAction);
			button.setMargin(new Insets(0, 0, 0, 0));

			toolBar.addSeparator();
			button = toolBar.add(resetViewAction);
			button.setMargin(new Insets(0, 0, 0, 0));
		}

		return toolBar;
	}

	/**
	 * Returns the toolbar built by the last call to getToolBar(...) with
	 * parameters, or null if none was built yet.
	 */
	public ToggleToolBar getToolBar() {
		return toolBar;
	}

	public String getName() {
		return Translator.swap("ArchiToolbar.name");
	}

	public Action getDefaultAction() {
		return defaultAction;
	}

	public Collection<Action> getActions() {
		return actions;
	}

	public void setHandlerTool(HandlerTool handlerTool) {
		// The previous tool is disposed before it is replaced, so one tool is never installed
		// twice.
		if (this.handlerTool != null)
			this.handlerTool.dispose();
		this.handlerTool = handlerTool;
		initPending = true;
		panel3D.repaint();
	}

	public HandlerTool getHandlerTool() {
		return handlerTool;
	}

	public void init(GLAutoDrawable drawable) {
		handlerTool.init(drawable);
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		handlerTool.reshape(drawable, x, y, width, height);
	}

	public void preRender(GLAutoDrawable drawable) {
		// Deferred init: setHandlerTool has no drawable, so the new tool is initialised here,
		// once, before its first preRender.
		if (initPending) {
			init(drawable);
			initPending = false;
		}
		// The tool runs before the camera is computed, so any change it makes to the angles,
		// distance or pan offsets shows up in this same frame.
		handlerTool.preRender(drawable);

		GL2 gl = drawable.getGL().getGL2();
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glLoadIdentity();

		computeCameraAndLightPosition();
		// The up vector is +z, so the scene is shown with z pointing up.
		glu.gluLookAt(eyeX, eyeY, eyeZ, center.x, center.y, center.z, 0., 0.,
				1.);
		panel3D.setPovEye(new Vertex3d(eyeX, eyeY, eyeZ));
		panel3D.setPovCenter(new Vertex3d(center.x, center.y, center.z));

	}

	public void computeCameraAndLightPosition() {

		// The azimuth is shifted by -PI/2: azimuth 0 gives az = -PI/2, which places the eye at
		// center + (0, -d, 0) when elevation is 0.
		double az = -azimuth - (Math.PI / 2);
		double d = this.eyeDistance;

		// f is the current view direction from the eye to the center. s = z × f is the horizontal
		// screen-right vector, and u = f × s is screen-up. Each falls back to a fixed axis when
		// the cross product is zero, as when looking straight down.
		Vector3d f = new Vector3d(center.x - eyeX, center.y - eyeY, center.z
				- eyeZ);
		f.normalize();
		Vector3d s = new Vector3d();
		Vector3d u = new Vector3d();
		s.cross(new Vector3d(0., 0., 1.), f);

		if (s.lengthSquared() > 0.)
			s.normalize();
		else
			s = new Vector3d(0., 1., 0.);

		u.cross(f, s);
		if (u.lengthSquared() > 0.)
			u.normalize();
		else
			u = new Vector3d(0., 0., 1.);

		s.scale(this.dx);
		// The sign of dy is flipped before the move. A pan of dx = 2 with s = (1,0,0) shifts the
		// center by +2 in x.
		u.scale(-this.dy);

		center.x += s.x + u.x;
		center.y += s.y + u.y;
		center.z += s.z + u.z;

		panel3D.setPovCenter(this.center);

		// Spherical placement around the shifted center. For example, d = 500, elevation = 0 and
		// azimuth = -PI/2 give az = 0, so the eye is at center + (500, 0, 0).
		eyeX = d * Math.cos(az) * Math.cos(elevation) + center.x;
		eyeY = d * Math.sin(az) * Math.cos(elevation) + center.y;
		eyeZ = d * Math.sin(elevation) + center.z;
		dz = 0.0f;
		dy = 0.0f;
		dx = 0.0f;
		panel3D.setPovEye(new Vertex3d(eyeX, eyeY, eyeZ));
	}

	public void postRender(GLAutoDrawable drawable) {
		handlerTool.postRender(drawable);
	}

	public void processSelection(GL2 gl, Collection<SelectionHit> hits,
			Vertex3d pos) {
		handlerTool.processSelection(gl, hits, pos);
	}

	public Panel3D getPanel3D() {
		return this.panel3D;
	}

	@Override
	public void zView() {

		// These tests use exact double equality, so they only match values that these view methods
		// set themselves. Calling zView again swaps between looking from above (PI/2) and from
		// below (-PI/2).
		if ((elevation == Math.PI / 2.) && (azimuth == 0.)) {
			this.elevation = -Math.PI / 2.;
			this.azimuth = 0.;
		} else {
			this.elevation = Math.PI / 2.;
			this.azimuth = 0.;
		}

		panel3D.updateNow();
	}

	@Override
	public void xView() {
		// Azimuth -PI/2 puts the eye on +x and -3PI/2 puts it on -x; each call swaps between the
		// two.
		if ((elevation == 0.) && (azimuth == -Math.PI / 2.)) {
			this.elevation = 0.;
			this.azimuth = -Math.PI * 3. / 2.;
		} else {
			this.elevation = 0.;
			this.azimuth = -Math.PI / 2.;
		}

		panel3D.updateNow();
	}

	@Override
	public void yView() {

		// Azimuth -PI puts the eye on +y and 0 puts it on -y; each call swaps between the two.
		if ((elevation == 0.) && (azimuth == -Math.PI)) {
			this.elevation = 0.;
			this.azimuth = 0.;
		} else {
			this.elevation = 0.;
			this.azimuth = -Math.PI;
		}

		panel3D.updateNow();
	}

	@Override
	public void setCamera(HandlerCamera cam) {
	}

	@Override
	public HandlerCamera getCamera() {
		return null;
	}

	public void setCameraDistance(double d) {
		this.eyeDistance = (float)d;

	}

	/**
	 * Returns the eye offset relative to the center rather than the absolute position, using the
	 * same formula as computeCameraAndLightPosition. For example, d = 500 with both angles at 0
	 * gives about (0, -500, 0).
	 */
	public float[] getCameraPosition() {
		float[] eye = new float[3];
		double az = -azimuth - (Math.PI / 2);
		double d = this.eyeDistance;
		eye[0] = (float) (d * Math.cos(az) * Math.cos(elevation));
		eye[1] = (float) (d * Math.sin(az) * Math.cos(elevation));
		eye[2] = (float) (d * Math.sin(elevation));
		return eye;
	}

	public float getEyeDistance() {
		return this.eyeDistance;
	}

	public boolean getAutoCenter() {
		return this.autoCenter;
	}

	public void setAutoCenter(boolean enable) {
		this.autoCenter = enable;
	}

	public String toString() {
		StringBuffer b = new StringBuffer("Panel3DHandler:ArchiToolbar");
		b.append("\n");
		b.append("\n");
		b.append("dy=" + this.dy);
		b.append("\n");
		b.append("dz=" + this.dz);
		b.append("\n");
		return b.toString();
	}

	public void resetSceneCenter() {
		center = panel3D.getPovCenter();
	}

	public void centerView(BoundingBox3d bb, boolean defaultFOV) {
		System.out.println("Center view");
		if (bb == null)
			return;
		Point3d min = bb.getMin();
		Point3d max = bb.getMax();

		// Midpoint of the box: min (0,0,0) and max (10,4,20) give center (5,2,10). Both angles are
		// reset to 0, so the box is seen from the -y side.
		Point3d center = new Point3d((max.x - min.x) / 2., (max.y - min.y) / 2.,
				(max.z - min.z) / 2.);
		center.add(min);
		this.elevation = 0.;
		this.azimuth = 0.;

		try {
			panel3D.setPovCenter(center.x, center.y, center.z);
			this.elevation = 0.;
			if (defaultFOV) {

				// Uses the box height and the panel's frustum. A height of 20, top-bottom = 2 and
				// zNear = 1 give 20/2 + 1 = 11, and 12.65 after the margin.
				double xdistance = (max.z - min.z) / (panel3D.getFrustumTop() - panel3D.getFrustumBottom()) + panel3D.getFrustumZNear();
				
				// keep a 15% margin around the bounding box
				xdistance = xdistance + xdistance * 0.15;

				this.setCameraDistance(xdistance);
			}
			// Applies the new center, angles and distance at once, so the panel gets its updated
			// eye before updateNow repaints.
			computeCameraAndLightPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		panel3D.updateNow();
	}

	@Override
	public void sketchHappening(SketchEvent e) {
		// Re-frames the whole tree only when autoCenter is on; every other event type is ignored.
		if (e.getType().equals("model.initialized")) {
			if (this.autoCenter)
				this.resetViewAction.actionPerformed(null);
		}
	}
}
