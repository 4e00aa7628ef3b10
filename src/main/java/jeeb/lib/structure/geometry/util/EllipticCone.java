/*
 * Models a cone with an elliptic cross-section built on Cone. The inherited tg scales one
 * semi-axis and tgs, the tangent of the secondary angle given in degrees, scales the other, both
 * in proportion to the axial value. Every setter for vertex, direction or either angle recomputes
 * the corner points b1 to b4. position classifies a point against the cross-section at the point's
 * own axial value, and in and out build on it.
 */
package jeeb.lib.structure.geometry.util;

import javax.vecmath.Vector3d;

public class EllipticCone extends Cone implements GeometricalTopology{

	private double secondaryAngle;
	protected double tgs;
	protected Vector3d b1,b2,b3,b4;
	
	public EllipticCone(){
		super();
		this.setSecondaryAngle(45);
		this.computeBase();
	}
	
	public EllipticCone(Vector3d v, Vector3d d,double a){
		super(v,d,a);
		this.setSecondaryAngle(a);
		
		this.computeBase();
	}
	
	public EllipticCone(Vector3d v, Vector3d d, double a, double s){
		super(v,d,a);
		this.setSecondaryAngle(s);
		this.computeBase();
	}
	
	public double getSecondaryAngle() {
		return this.secondaryAngle;
	}

	public void setSecondaryAngle(double secondaryAngle) {
		this.secondaryAngle = secondaryAngle;
		double a=Math.toRadians(secondaryAngle);
		this.tgs=Math.tan(a);
		this.computeBase();
	}
	
	public void setDirection(Vector3d direction) {
		super.setDirection(direction);
		this.computeBase();
	}
	public void setVertex(Vector3d vertex) {
		super.setVertex(vertex);
		this.computeBase();
	}
	public void setPrimaryAngle(double primaryAngle) {
		super.setPrimaryAngle(primaryAngle);
		this.computeBase();
	}
	public void setVertexCoordinates(double x, double y, double z) {
		super.setVertexCoordinates(x,y,z);
		this.computeBase();
	}
	public void setDirectionCoordinates(double x, double y, double z) {	
		super.setDirectionCoordinates(x,y,z);
		this.computeBase();
	}
			
	public double getTgs() {
		return tgs;
	}

	public double getTg() {
		return super.getTg();
		
	}
	
	
	/**
	 * Compute the base of the cone, from vertex, direction and angle
	 */
	private void computeBase(){
	    // Corners are p ± v ± h around the axis point p at height along the direction, with v
	    // scaled to height*tg and h to height*tgs; e.g. direction (0,0,1), height 2, tg 0.5 and
	    // tgs 1 give h=(2,0,0), v=(0,1,0) and b1=p+(2,1,0).
	    Vector3d p=new Vector3d(this.vertex.x+this.height*this.direction.x, this.vertex.y+this.height*this.direction.y, this.vertex.z+this.height*this.direction.z);
	    Vector3d h=new Vector3d();
	    double dh=this.height*this.tg;
	    double dv=this.height*this.tgs;
	    // A direction close to the z axis has no stable horizontal perpendicular, so the x axis is
	    // used instead.
	    if (Math.abs(direction.z)>0.9999){
	         h.set(1, 0, 0);
	    }
	    else {
	         h.set(this.direction.y, -this.direction.x, 0);
	         h.normalize();
	    }
	    Vector3d v=new Vector3d();
	    v.cross(this.direction, h);
	    v.normalize();
	    v.scale(dh);
	    h.scale(dv);
	    b1=new Vector3d(p.x+v.x+h.x, p.y+v.y+h.y, p.z+v.z+h.z);
	    b2=new Vector3d(p.x-v.x+h.x, p.y-v.y+h.y, p.z-v.z+h.z);
	    b3=new Vector3d(p.x+v.x-h.x, p.y+v.y-h.y, p.z+v.z-h.z);
	    b4=new Vector3d(p.x-v.x-h.x, p.y-v.y-h.y, p.z-v.z-h.z);
	} 
	
	/**
	 * Return the position of the given point
	 */
	public Position position(Vector3d p) {
		
		Position pos=Position.IN;
	
		double h=projection(p);
		// ph is the offset of p from the axis point at value h; with h 2, tg 0.5 and tgs 1 the
		// limits are 1 and 2, so offsets 0.8 and 1.5 pass both extent checks but give
		// 0.64+0.5625>1 and end OUT.
		Vector3d ph=new Vector3d(p.x-this.vertex.x-h*this.direction.x, p.y-this.vertex.y-h*this.direction.y,p.z-this.vertex.z-h*this.direction.z);
		
		//Vertical projection 
		Vector3d vv=computeVerticalDirection();
		double distanceh=Math.abs(ph.x*vv.x+ph.y*vv.y+ph.z*vv.z);
		if (distanceh>h*this.tg) 
			pos=Position.OUTVERTICAL;
		//Horizontal projection
		
		Vector3d vh=computeHorizontalDirection();
		double distancev=Math.abs(ph.x*vh.x+ph.y*vh.y+ph.z*vh.z);
		if (distancev>h*this.tgs) 
			pos=(pos==Position.IN)?Position.OUTHORIZONTAL:Position.OUT;
		//Within both extents, out of the ellipse near a corner
		if (pos==Position.IN && Math.pow(distanceh/(h*this.tg),2)+Math.pow(distancev/(h*this.tgs),2)>1)
			pos=Position.OUT;
		
		// A point with h zero lying on the axis divides 0 by 0 in the ellipse test; the NaN
		// comparison is false, so it stays IN.
		return pos;
	}
	
	public boolean in(Vector3d p){
		if (position(p)==Position.IN) return true;
		return false;
	}
	
	public boolean on(Vector3d p){
		double h=projection(p);
		Vector3d ph=new Vector3d(p.x-this.vertex.x-h*this.direction.x, p.y-this.vertex.y-h*this.direction.y,p.z-this.vertex.z-h*this.direction.z);
		//Vertical and horizontal extents, as in position
		double distanceh=ph.dot(computeVerticalDirection())/(h*this.tg);
		double distancev=ph.dot(computeHorizontalDirection())/(h*this.tgs);
		
		// The signed offsets are squared, so their sign does not matter; h>0 rules out the vertex
		// and everything behind it, and the 1e-9 tolerance admits only points on the elliptic
		// surface itself.
		return h>0 && Math.abs(distanceh*distanceh+distancev*distancev-1)<1e-9;
	}
	
	public boolean out(Vector3d p){
		return !in(p);
	}
	
	/**
	 * Radius of the section at value h in the direction of ph: alpha is measured against a
	 * horizontal vector perpendicular to the direction's xy part, giving
	 * sqrt((tgs*h*cos)^2+(tg*h*sin)^2), which is tgs*h at alpha 0.
	 */
	double EllipseRadius(Vector3d ph, double h){
		
		Vector3d horizontal=new Vector3d();
		horizontal.z=0;
		if (Math.abs(this.direction.y)<.001){
			horizontal.y=1;
			horizontal.x=0;
		}
		else{
			horizontal.x=1;
			horizontal.y=-this.direction.x/this.direction.y;
		}
		
		double alpha = ph.angle(horizontal);
		double cos=Math.cos(alpha);
		double sin=Math.sin(alpha);
		cos=this.tgs*h*cos;
		
		cos*=cos;
		sin*=this.tg*h;
		sin*=sin;
		
		return Math.sqrt(cos+sin);
	}
	
}
