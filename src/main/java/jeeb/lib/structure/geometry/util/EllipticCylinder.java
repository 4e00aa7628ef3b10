/*
 * Models a cylinder with an elliptic cross-section built on Cylinder. The inherited diameter
 * bounds offsets along the horizontal direction and secondaryDiameter bounds those along the
 * vertical one. position classifies a point by those half extents and an ellipse test, in accepts
 * only IN, and on checks the ellipse equation.
 */
package jeeb.lib.structure.geometry.util;

import javax.vecmath.Vector3d;

public class EllipticCylinder extends Cylinder implements GeometricalTopology {

	private double secondaryDiameter;
	
	public EllipticCylinder(){
		super();
		// Default secondary diameter of 45.
		this.secondaryDiameter=45;
	}
	
	public EllipticCylinder(Vector3d v, Vector3d d,double a){
		super(v,d,a);
		this.secondaryDiameter=a;
	}
	
	public EllipticCylinder(Vector3d v, Vector3d d, double a, double b){
		super(v,d,a);
		this.secondaryDiameter=b;
	}
	
	public void setSecondaryDiameter(double a){
		this.secondaryDiameter=a;
	}
	
	public double getSecondaryDiameter(){
		return this.secondaryDiameter;
	}
	
	public Position position(Vector3d p) {
		Position pos=Position.IN;
	
		double h=projection(p);
		Vector3d ph=new Vector3d(p.x-this.vertex.x-h*this.direction.x, p.y-this.vertex.y-h*this.direction.y,p.z-this.vertex.z-h*this.direction.z);
		
		//Vertical projection 
		Vector3d vv=computeVerticalDirection();
		double distanceh=Math.abs(ph.x*vv.x+ph.y*vv.y+ph.z*vv.z);
		// With diameter 4 and secondaryDiameter 2 the half extents are 1 vertically and 2
		// horizontally; offsets 0.75 and 1.5 pass both but give 0.5625+0.5625>1, so the point ends
		// OUT.
		if (distanceh>this.secondaryDiameter/2) 
			pos=Position.OUTVERTICAL;
		//Horizontal projection
		Vector3d vh=computeHorizontalDirection();
		double distancev=Math.abs(ph.x*vh.x+ph.y*vh.y+ph.z*vh.z);
		if (distancev>this.diameter/2) 
			pos=(pos==Position.IN)?Position.OUTHORIZONTAL:Position.OUT;
		//Within both extents, out of the ellipse near a corner
		if (pos==Position.IN && Math.pow(distanceh/(this.secondaryDiameter/2),2)+Math.pow(distancev/(this.diameter/2),2)>1)
			pos=Position.OUT;
		
		return pos;
	}
	
	public boolean in(Vector3d p){
		if (position(p)==Position.IN) return true;
		else return false;
	}
	
	public boolean on(Vector3d p) {
		
		double h=projection(p);
		Vector3d ph=new Vector3d(p.x-this.vertex.x-h*this.direction.x, p.y-this.vertex.y-h*this.direction.y,p.z-this.vertex.z-h*this.direction.z);
		//Vertical projection, against the secondary half diameter as in position
		double distancev=ph.dot(computeVerticalDirection())/(this.secondaryDiameter/2);
		//Horizontal projection, against the half diameter
		double distanceh=ph.dot(computeHorizontalDirection())/(this.diameter/2);
		
		// Unlike the cone's on, the axial value is not checked; only points within 1e-9 of the
		// normalized ellipse equation qualify.
		return Math.abs(distancev*distancev+distanceh*distanceh-1)<1e-9;
	}
	
	public boolean out(Vector3d p){
		return !in(p);
	}
	
	/**
	 * The part of p - vertex along the direction is removed, and alpha is measured against a
	 * horizontal vector perpendicular to the direction's xy part; the result
	 * sqrt((diameter/2*cos)^2+(secondaryDiameter/2*sin)^2) is diameter/2 at alpha 0.
	 */
	double EllipseRadius(Vector3d p){
		
		//We compute horizontal projection
		Vector3d ph= new Vector3d(p.x-vertex.x,p.y-vertex.y,p.z-vertex.z);
		double coef=direction.dot(ph);
		ph.x-=coef*direction.x;
		ph.y-=coef*direction.y;
		ph.z-=coef*direction.z;
		
		Vector3d horizontal=new Vector3d();
		horizontal.z=0;
		if (Math.abs(direction.y)<.001){
			horizontal.y=1;
			horizontal.x=0;
		}
		else{
			horizontal.x=1;
			horizontal.y=-direction.x/direction.y;
		}
		
		double alpha = ph.angle(horizontal);
		double cos=Math.cos(alpha);
		double sin=Math.sin(alpha);
		cos*=this.diameter/2;
		
		cos*=cos;
		sin*=this.secondaryDiameter/2;
		sin*=sin;
		
		return Math.sqrt(cos+sin);
	}



}
