package jeeb.lib.sketch.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLJPanel;
import javax.media.opengl.fixedfunc.GLMatrixFunc;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.swing.Timer;
import javax.vecmath.Point3f;

import com.jogamp.common.nio.Buffers;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchEvent;
import jeeb.lib.sketch.kernel.SketchListener;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.NurbsGeometry;
import jeeb.lib.structure.SimpleGeometry;
import jeeb.lib.util.Vertex3d;

/**
 * A JOGL panel showing the items of a SketchModel in 3D. Its Panel3DHandler, created from a class name, sets the
 * camera and hands the mouse gestures to its tools. Each frame: the projection is a perspective of fovy zoomFactor
 * degrees, the handler's preRender loads the camera, the items are drawn (each as a point at its location, an
 * ArchiNode joined by a line to the node before it, one with a NurbsGeometry as its curve instead, a LineItem with its
 * line through its vertices; the selected ones highlighted), then the handler's postRender runs. After select(...),
 * the frame ends with a pick pass whose hits go to the handler's processSelection.
 */
public class Panel3D extends GLJPanel implements GLEventListener {

	/**
	 * The perspective's vertical field of view in degrees, 0..100.
	 */
	public float zoomFactor = 30f;

	private SketchModel model;
	private Panel3DHandler handler;

	/**
	 * The point of view: the point looked at and the eye, set by the handler.
	 */
	private Vertex3d povCenter = new Vertex3d(0, 0, 0);
	private Vertex3d povEye = new Vertex3d(0, -1, 0);

	private double frustumZNear = 1.;
	private double frustumZFar = 10000.;
	private double frustumTop;
	private double frustumBottom;
	private int width = 1;
	private int height = 1;

	/**
	 * The matrices of the last frame, read back after the handler's preRender.
	 */
	private int[] viewport = new int[4];
	private double[] projection = new double[16];
	private double[] modelview = new double[16];

	/**
	 * The pick region asked by select (x, y, w, h), null if none.
	 */
	private int[] pendingSelection;

	private boolean fastMode;
	private Timer fastModeTimer;

	private static final GLUgl2 glu = new GLUgl2();

	public Panel3D(SketchModel model, String handlerClassName) throws Exception {
		super(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
		this.model = model;
		setFrustum();
		addGLEventListener(this);
		model.addSketchListener(new SketchListener() {
			public void sketchHappening(SketchEvent e) {
				repaint();
			}
		});
		// Last: the handler's constructor reads the model and the pov center of this panel.
		handler = (Panel3DHandler) Class.forName(handlerClassName).getConstructor(Object.class).newInstance(this);
	}

	public SketchModel getModel() {
		return model;
	}

	/**
	 * The sketcher manager of the panel gives its model: the panel itself.
	 */
	public Panel3D getSketcherManager() {
		return this;
	}

	public Panel3DHandler getHandler() {
		return handler;
	}

	/**
	 * @return the pov center itself (not a copy): the handlers move it in place
	 */
	public Vertex3d getPovCenter() {
		return povCenter;
	}

	/**
	 * Copies the values into the pov center.
	 */
	public void setPovCenter(Vertex3d v) {
		setPovCenter(v.x, v.y, v.z);
	}

	public void setPovCenter(double x, double y, double z) {
		povCenter.x = x;
		povCenter.y = y;
		povCenter.z = z;
	}

	public Vertex3d getPovEye() {
		return povEye;
	}

	public void setPovEye(Vertex3d v) {
		povEye = v.copy();
	}

	public double getFrustumTop() {
		return frustumTop;
	}

	public double getFrustumBottom() {
		return frustumBottom;
	}

	public double getFrustumZNear() {
		return frustumZNear;
	}

	public int[] getViewport() {
		return viewport;
	}

	public double[] getProjection() {
		return projection;
	}

	public double[] getModelview() {
		return modelview;
	}

	/**
	 * Renders now.
	 */
	public void updateNow() {
		display();
	}

	/**
	 * Asks for a pick pass in the region of size w, h centered on x, y (component pixels) at the next frame; its
	 * hits go to the handler's processSelection.
	 */
	public void select(int x, int y, int w, int h) {
		pendingSelection = new int[] { x, y, w, h };
		repaint();
	}

	/**
	 * In fast mode, the items are drawn without smoothing.
	 */
	public void setFastMode(boolean fastMode) {
		this.fastMode = fastMode;
	}

	/**
	 * Ends fast mode and repaints in ms milliseconds; a new call restarts the delay.
	 */
	public void scheduleFastModeDesabling(int ms) {
		if (fastModeTimer == null) {
			fastModeTimer = new Timer(ms, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setFastMode(false);
					repaint();
				}
			});
			fastModeTimer.setRepeats(false);
		}
		fastModeTimer.setInitialDelay(ms);
		fastModeTimer.restart();
	}

	/**
	 * The frustum at the near plane for the zoomFactor.
	 */
	private double setFrustum() {
		double fovy = Math.max(zoomFactor, 0.01f);
		frustumTop = frustumZNear * Math.tan(Math.toRadians(fovy) / 2.);
		frustumBottom = -frustumTop;
		return fovy;
	}

	private void loadPerspective() {
		double fovy = setFrustum();
		glu.gluPerspective(fovy, (double) width / height, frustumZNear, frustumZFar);
	}

	// ---------------------------------------------------------------------------
	// GLEventListener

	public void init(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		gl.glClearColor(1f, 1f, 1f, 1f);
		gl.glEnable(GL.GL_DEPTH_TEST);
		handler.init(drawable);
	}

	public void dispose(GLAutoDrawable drawable) {
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		this.width = Math.max(width, 1);
		this.height = Math.max(height, 1);
		handler.reshape(drawable, x, y, width, height);
	}

	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		gl.glViewport(0, 0, width, height);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
		gl.glLoadIdentity();
		loadPerspective();
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glLoadIdentity();

		handler.preRender(drawable);

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GLMatrixFunc.GL_PROJECTION_MATRIX, projection, 0);
		gl.glGetDoublev(GLMatrixFunc.GL_MODELVIEW_MATRIX, modelview, 0);

		List<Item> items = new ArrayList<Item>(model.getItems());
		drawItems(gl, items, false);

		handler.postRender(drawable);

		if (pendingSelection != null) {
			int[] region = pendingSelection;
			pendingSelection = null;
			pick(gl, items, region);
		}
	}

	/**
	 * Draws every item as a point, an ArchiNode with a line to the node before it (one with a NurbsGeometry as its
	 * mesh, a line strip, instead), a LineItem with its line (a loop when closed); in the pick pass, each item is named
	 * by its index in items.
	 */
	private void drawItems(GL2 gl, List<Item> items, boolean picking) {
		if (fastMode) {
			gl.glDisable(GL2.GL_POINT_SMOOTH);
			gl.glDisable(GL.GL_LINE_SMOOTH);
		} else {
			gl.glEnable(GL2.GL_POINT_SMOOTH);
			gl.glEnable(GL.GL_LINE_SMOOTH);
		}
		gl.glPointSize(8f);
		gl.glLineWidth(3f);
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			SimpleGeometry geometry = item instanceof ArchiNode ? ((ArchiNode) item).getGeometry() : null;
			if (item instanceof ArchiNode && !(geometry instanceof NurbsGeometry)
					&& ((ArchiNode) item).computeBBox(false) == null)
				continue; // a node without a point
			if (picking)
				gl.glLoadName(i);
			else if (model.isSelected(item))
				gl.glColor3f(1f, 0f, 0f);
			else
				gl.glColor3f(0.2f, 0.4f, 0.1f);

			if (geometry instanceof NurbsGeometry) {
				gl.glBegin(GL.GL_LINE_STRIP);
				for (Point3f p : ((NurbsGeometry) geometry).getTransformedMesh())
					gl.glVertex3f(p.x, p.y, p.z);
				gl.glEnd();
				continue;
			}
			ArchiNode previous = picking || !(item instanceof ArchiNode) ? null : previousNode((ArchiNode) item);
			if (previous != null) {
				gl.glBegin(GL.GL_LINES);
				gl.glVertex3d(previous.getX(), previous.getY(), previous.getZ());
				gl.glVertex3d(item.getX(), item.getY(), item.getZ());
				gl.glEnd();
			}
			if (item instanceof LineItem) {
				gl.glBegin(((LineItem) item).isClosed() ? GL.GL_LINE_LOOP : GL.GL_LINE_STRIP);
				for (Vertex3d v : ((LineItem) item).getVertices())
					gl.glVertex3d(v.x, v.y, v.z);
				gl.glEnd();
			}
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3d(item.getX(), item.getY(), item.getZ());
			gl.glEnd();
		}
	}

	/**
	 * @return the component before the node in its complex, else its complex, if that node has a point; else null
	 */
	private ArchiNode previousNode(ArchiNode node) {
		ArchiNode complex = node.getComplex();
		if (complex == null)
			return null;
		int index = complex.getComponents().indexOf(node);
		ArchiNode previous = index > 0 ? complex.getComponents().get(index - 1) : complex;
		return previous.computeBBox(false) == null ? null : previous;
	}

	/**
	 * The pick pass in the region, with the matrices of the frame: the hits sorted by depth and the world position
	 * under the region's center (null on the background) go to the handler.
	 */
	private void pick(GL2 gl, List<Item> items, int[] region) {
		int[] vp = viewport.clone();
		int winY = vp[3] - region[1];

		FloatBuffer depth = Buffers.newDirectFloatBuffer(1);
		gl.glReadPixels(region[0], winY, 1, 1, GL2.GL_DEPTH_COMPONENT, GL.GL_FLOAT, depth);
		Vertex3d worldPosition = null;
		if (depth.get(0) < 1f) {
			double[] p = new double[3];
			if (glu.gluUnProject(region[0], winY, depth.get(0), modelview, 0, projection, 0, vp, 0, p, 0))
				worldPosition = new Vertex3d(p[0], p[1], p[2]);
		}

		// a hit record holds its name count, zmin, zmax and one name
		IntBuffer buffer = Buffers.newDirectIntBuffer(4 * items.size() + 4);
		gl.glSelectBuffer(buffer.capacity(), buffer);
		gl.glRenderMode(GL2.GL_SELECT);
		gl.glInitNames();
		gl.glPushName(-1);

		gl.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		glu.gluPickMatrix(region[0], winY, region[2], region[3], vp, 0);
		loadPerspective();
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadMatrixd(modelview, 0);

		drawItems(gl, items, true);

		gl.glPopMatrix();
		gl.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		int hitCount = gl.glRenderMode(GL2.GL_RENDER);

		List<SelectionHit> hits = new ArrayList<SelectionHit>();
		int p = 0;
		for (int h = 0; h < hitCount; h++) {
			int names = buffer.get(p);
			float zMin = (float) ((buffer.get(p + 1) & 0xffffffffL) / (double) 0xffffffffL);
			if (names > 0)
				hits.add(new SelectionHit(items.get(buffer.get(p + 3)), zMin));
			p += 3 + names;
		}
		Collections.sort(hits);
		handler.processSelection(gl, hits, worldPosition);
	}
}
