package jeeb.lib.sketch.gui;

/**
 * An object hit by a Panel3D pick pass, with the smallest depth of the hit; hits sort from the nearest.
 */
public class SelectionHit implements Comparable<SelectionHit> {

	private Object subject;
	private float zMin;

	public SelectionHit(Object subject, float zMin) {
		this.subject = subject;
		this.zMin = zMin;
	}

	public Object getSubject() {
		return subject;
	}

	public int compareTo(SelectionHit o) {
		return Float.compare(zMin, o.zMin);
	}
}
