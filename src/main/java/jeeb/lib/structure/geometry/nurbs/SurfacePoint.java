/*
 * Holds one sample of a surface grid: its fixed integer grid indices and its real x, y
 * coordinates, which can be changed later. trimmed and trimmingIdx both start at -1 and keep that
 * value until a caller sets them.
 */
package jeeb.lib.structure.geometry.nurbs;

public class SurfacePoint {
	private int x_grid;
	private int y_grid;
	
	private double x;
	private double y;
	
	private int trimmed;
	private int trimmingIdx;
	
	
	public SurfacePoint(int x_grid, int y_grid, double x, double y){
		this.x_grid = x_grid;
		this.y_grid = y_grid;
		this.x = x;
		this.y = y;
		trimmed = -1;
		trimmingIdx = -1;
	}

	public int getTrimmingIdx() {
		return trimmingIdx;
	}

	public void setTrimmingIdx(int trimmingIdx) {
		this.trimmingIdx = trimmingIdx;
	}

	public int getX_grid() {
		return x_grid;
	}

	public int getY_grid() {
		return y_grid;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getTrimmed() {
		return trimmed;
	}

	public void setTrimmed(int trimmed) {
		this.trimmed = trimmed;
	}
}
