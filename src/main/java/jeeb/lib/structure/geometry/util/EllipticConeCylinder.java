/*
 * Combines an EllipticCone and an EllipticCylinder that share vertex and direction with an
 * extruded mesh and a polyline of axis points. position finds the axis segment picked for a point
 * and projects the point onto it. It measures the arc length h along the polyline and tests the
 * offset against limits that grow as h*tg and h*tgs up to coneLength and stay fixed beyond. Each
 * position call overwrites the fields pos, distanceh, distancev, sizeh and sizev that the getters
 * read. The constructor leaves the mesh and axis points null, so setMesh and setAxisPoints must be
 * called before position or in.
 */
package jeeb.lib.structure.geometry.util;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.mesh.ExtrudedMesh;

public class EllipticConeCylinder implements Serializable, GeometricalTopology {
	
	private EllipticCone cone;
	private EllipticCylinder cylinder;
	private double coneLength;
	private ExtrudedMesh mesh;
	
	private ArrayList<Vector3d> axisPoints;
	private double distanceh;
	private double distancev;
	private double sizeh;
	private double sizev;
	private Position pos;
	
	
	
	/**
	 * d is normalized in place and rescaled to length l, so the caller's vector changes and both
	 * parts are built with it; the cylinder widths are l times the sine of each angle in degrees,
	 * e.g. l 10 and a 30 give 5.
	 */
	public EllipticConeCylinder(Vector3d v, Vector3d d, double a, double b,double l){
		
		d.normalize();
		d.scale(l);
		cone=new EllipticCone(v,d,a,b);
		double diam = l*Math.sin(Math.toRadians(a));
		double sdiam = l*Math.sin(Math.toRadians(b));
		
		cylinder= new EllipticCylinder(v,d,diam,sdiam);
		
		coneLength=l;
		mesh=null;
		this.setAxisPoints(null);
		
	}
	
	public Vector3d getDirection(){
		return cone.getDirection();
	}
	
	public double getPrimaryAngle(){
		return cone.getPrimaryAngle();
	}
	
	public double getSecondaryAngle(){
		return cone.getSecondaryAngle();
	}
	
	public double getLength(){
		return coneLength;
	}
	
	public Vector3d getVertex(){
		return cone.getVertex();
	}
	
	public ExtrudedMesh getMesh(){
		return mesh;
	}
	
	public void setDirection(Vector3d direction){
		cone.setDirection(direction);
		cylinder.setDirection(direction);
	}
	
	public void setVertex(Vector3d vertex){
		cone.setVertex(vertex);
		cylinder.setVertex(vertex);
	}
	
	/**
	 * Only the cone's angle changes; the cylinder's diameters and the mesh keep their values.
	 */
	public void setPrimaryAngle(double primaryAngle){
		cone.setPrimaryAngle(primaryAngle);
	}
	
	/**
	 * Only the stored length changes; cone, cylinder and mesh are left as they are.
	 */
	public void setLength(double length){
		coneLength=length;
	}
	
	public void setMesh(ExtrudedMesh m){
		mesh=m.clone();		
	}
	
	public Position position(Vector3d p){
		int index=findProjectionSegment(p);
		return this.position(p,index);
		
	}
	
	public double getDistanceh(){
		return this.distanceh;
	}
	
	public double getDistancev(){
		return this.distancev;
	}
	
	public double getSizeh(){
		return this.sizeh;
	}
	
	public double getSizev(){
		return this.sizev;
	}
	
	public Position getPos(){
		return this.pos;
	}
	
	public Position position(Vector3d p, int index) {
		// pos starts IN and is downgraded: a vertical offset beyond its limit gives OUTVERTICAL, a
		// horizontal one OUTHORIZONTAL, both OUT.
		pos=Position.IN;
		
		Vector3d proj=projectionPoint(index,p);
		Vector3d ph=new Vector3d(p.x-proj.x, p.y-proj.y,p.z-proj.z);
		
		// h is the arc length from the first axis point to the foot, not the straight distance
		// from the vertex.
		double h=distanceFromOrigin(proj,index);
		
		//Vertical projection 
		Vector3d vv=computeVerticalDirection(index);
		distanceh=Math.abs(ph.dot(vv));
		Vector3d vh=computeHorizontalDirection(index);
		distancev=Math.abs(ph.dot(vh));
		
		// Past coneLength the limits stop growing: with coneLength 10, tg 0.5 and tgs 0.25, h 4
		// gives limits 2 and 1, while h 12 gives 5 and 2.5, the same as h 10.
		if (h>=this.coneLength){
			
			if (distanceh>coneLength*cone.tg) 
				pos=Position.OUTVERTICAL;
		}
		
		if (h<this.coneLength){
			
			if (distanceh>h*cone.tg) 
				pos=Position.OUTVERTICAL;
		}
		
		
		if (h>=this.coneLength){
			
			if (distancev>coneLength*cone.tgs) 
				pos=(pos==Position.IN)?Position.OUTHORIZONTAL:Position.OUT;
		}
		
		if (h<this.coneLength){
			
			if (distancev>h*cone.tgs) 
				pos=(pos==Position.IN)?Position.OUTHORIZONTAL:Position.OUT;
		}
		
		//Within both extents, out of the ellipse near a corner
		double l=Math.min(h,this.coneLength);
		if (pos==Position.IN && Math.pow(distanceh/(l*cone.tg),2)+Math.pow(distancev/(l*cone.tgs),2)>1)
			pos=Position.OUT;
				
		if (h>=this.coneLength){
			// distanceh and distancev become the margin left to each limit, positive within it and
			// negative beyond; offsets 1.5 and 0.5 at h 4 above leave margins 0.5 and 0.5, with
			// sizeh 2 and sizev 1.
			distanceh=coneLength*cone.tg-distanceh;
			sizeh=coneLength*cone.tg;
			distancev=coneLength*cone.tgs-distancev;
			sizev=coneLength*cone.tgs;
		}
		else {
			distanceh=h*cone.tg-distanceh;
			sizeh=h*cone.tg;
			distancev=h*cone.tgs-distancev;
			sizev=h*cone.tgs;
		}
			return pos;
		}
	
	/**
	 * vv is the cross product of the mesh's horizontal vector for segment i with the unit segment
	 * direction; it is a unit vector only when that horizontal vector is unit and perpendicular to
	 * the segment.
	 */
	public Vector3d computeVerticalDirection(int i){
		Vector3d dir = new Vector3d();
		Vector3d vh=computeHorizontalDirection(i);
		Vector3d A=this.getAxisPoints().get(i);
		Vector3d B=this.getAxisPoints().get(i+1);
		
		dir.set(B.x-A.x,B.y-A.y,B.z-A.z);
		dir.normalize();
		
	    Vector3d vv=new Vector3d();
	    vv.cross(vh, dir);
		
		return vv;
	}

	
	public Vector3d computeHorizontalDirection(int i) {
		// Reads components 3 to 5 of row i of the mesh's axis path, so the mesh needs a row for
		// every segment index used.
		double[] n=this.getMesh().getAxisPath()[i];
		Vector3d dir = new Vector3d(n[3],n[4],n[5]);
		return dir;
	}
	


	
	public boolean in(Point3f p){
		return Inside.isInsideMesh(this.mesh, p);
		
	}
	

	public boolean in(Vector3d p) {
		return this.mesh.in(new Point3d(p.x,p.y,p.z));
	}
	
	public boolean in(Point3d p) {
		return this.mesh.in(p);
	}
	
	public boolean on(Vector3d p){
		// The straight axial value picks the part: below coneLength the cone's surface test
		// applies, otherwise the cylinder's.
		double h=projectionAbciss(p);
		if (h<coneLength) return cone.on(p);
		return cylinder.on(p);
	}
	
	public boolean out(Point3d p){
		return !this.mesh.in(p);
	}
	
	public boolean out(Vector3d p) {
		return !this.mesh.in(new Point3d(p.x,p.y,p.z));
		
	}
	
	public double projectionAbciss(Vector3d p){
		Vector3d op=new Vector3d(p.x-cone.getVertex().x,p.y-cone.getVertex().y,p.z-cone.getVertex().z);
		// Axial value as a multiple of the direction's length: for direction (0,0,2) and a point 4
		// above the vertex it is 8/4 = 2.
		return cone.getDirection().dot(op)/cone.getDirection().dot(cone.getDirection());
	}
	
	public double projection(Vector4f p){
		// Same as projectionAbciss using x, y and z; w is ignored.
		Vector3d op=new Vector3d(p.x-cone.getVertex().x,p.y-cone.getVertex().y,p.z-cone.getVertex().z);
		return cone.getDirection().dot(op)/cone.getDirection().dot(cone.getDirection());
	}
	
	public void setVertexCoordinates(double x, double y, double z) {
		cone.setVertexCoordinates(x, y, z);
		cylinder.setVertexCoordinates(x, y, z);
	}
	
	public void setDirectionCoordinates(double x, double y, double z) {
		cone.setDirectionCoordinates(x,y,z);
		cylinder.setDirectionCoordinates(x,y,z);
	}
	
	public double getTg(){
		return cone.getTg();
	}
	
	public double getTgs(){
		return cone.getTgs();
	}

	public ArrayList<Vector3d> getAxisPoints() {
		return axisPoints;
	}

	public void setAxisPoints(ArrayList<Vector3d> axisPoints) {
		this.axisPoints = axisPoints;
	}
	
	public int findProjectionSegment(Vector3d p){
		Vector3d A;
		Vector3d B;
		Vector3d op= new Vector3d();
		Vector3d dir= new Vector3d();
			
		// The first segment always beats these starting values; with fewer than two points the
		// loop does not run and 0 is returned.
		double amin=1E34;
		double distmin=1E34;
		int imin=0;
		// We look for the most orthogonal axis segment
		for (int i=0; i<this.getAxisPoints().size()-1; i++){
			A=this.getAxisPoints().get(i);
			B=this.getAxisPoints().get(i+1);
			op.set(p.x-A.x,p.y-A.y,p.z-A.z);
			dir.set(B.x-A.x,B.y-A.y,B.z-A.z);
			double l=dir.length();
			double a=dir.dot(op)/l;
	
			
			// A segment replaces the pick only if its start A is strictly nearer to p than the
			// current pick's start, and either its along-segment projection |a| is no larger than
			// the best so far or at least one segment has passed since the last pick.
			if ((Math.abs(a)<=amin || (i-imin>1)) && (op.length()<distmin)){
				amin=Math.abs(a);
				distmin=op.length();
				imin=i;
			}
		}
		return imin;	
	}
	
	public Vector3d projectionPoint(Vector3d p){
		
		int i= findProjectionSegment(p);
					
		return projectionPoint(i,p);
		
	}
	
	public Vector3d projectionPoint(int i,Vector3d p){
		
		// The foot lies on the infinite line through A and B, so d may be negative or exceed the
		// segment length; any exception, such as an index past the last point, is printed and null
		// is returned.
		try{
			
			Vector3d A=this.getAxisPoints().get(i);
			Vector3d B=this.getAxisPoints().get(i+1);
			Vector3d op=new Vector3d(p.x-A.x,p.y-A.y,p.z-A.z);
			Vector3d dir=new Vector3d(B.x-A.x,B.y-A.y,B.z-A.z);
			dir.normalize();
			double d=dir.dot(op);
			
			return new Vector3d(A.x+d*dir.x,A.y+d*dir.y,A.z+d*dir.z);
			
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public double projectionAbciss(Vector3d p,int index){
		Vector3d A;
		Vector3d B;
		
		double abciss=0;
		
		// The arc length of p's foot is the full lengths of the segments before the found one plus
		// the signed distance along it; segments of length 3 and 4 with the foot 1 along the
		// second give 4.
		int i=findProjectionSegment(p);
		
		for(int ii=0;ii<i;ii++){
			A=this.getAxisPoints().get(ii);
			B=this.getAxisPoints().get(ii+1);
			abciss+=new Vector3d(B.x-A.x,B.y-A.y,B.z-A.z).length();
		}
		
		Vector3d proj=projectionPoint(i,p);
		A=this.getAxisPoints().get(i);
		B=this.getAxisPoints().get(i+1);
		Vector3d op=new Vector3d(proj.x-A.x,proj.y-A.y,proj.z-A.z);
		Vector3d dir=new Vector3d(B.x-A.x,B.y-A.y,B.z-A.z);
		dir.normalize();
		abciss+=dir.dot(op);
		return	abciss;
					
	}
	
	public double distanceFromOrigin(Vector3d proj,int index){
		Vector3d A;
		Vector3d B;
		
		double abciss=0;
		
		
		// Same sum as projectionAbciss, but for a given index and an already projected point, so
		// no segment search runs.
		for(int ii=0;ii<index;ii++){
			A=this.getAxisPoints().get(ii);
			B=this.getAxisPoints().get(ii+1);
			abciss+=new Vector3d(B.x-A.x,B.y-A.y,B.z-A.z).length();
		}
		
		
		A=this.getAxisPoints().get(index);
		B=this.getAxisPoints().get(index+1);
		Vector3d op=new Vector3d(proj.x-A.x,proj.y-A.y,proj.z-A.z);
		Vector3d dir=new Vector3d(B.x-A.x,B.y-A.y,B.z-A.z);
		dir.normalize();
		abciss+=dir.dot(op);
		return	abciss;
					
	}

}
