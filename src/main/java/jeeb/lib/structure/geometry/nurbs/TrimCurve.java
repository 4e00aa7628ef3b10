/*
 * Represents a trimming polygon in UV space and answers whether points fall inside it. init
 * derives a bounding box and one edge per consecutive vertex pair. isInside runs a full even-odd
 * ray test for a single point. setU followed by isTrimed answers a whole column: setU stores the
 * sorted v crossings at one u, and isTrimed counts those at or above a v, with invert flipping its
 * answer.
 */
package jeeb.lib.structure.geometry.nurbs;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class TrimCurve {
  	protected UVCoord2d[] lines;
  	protected TrimmingCurveEdge[] edges;
  	protected LinkedList<Double> vs;
  	protected boolean invert; // means use inside of trimmming curve instead of outside.
  	protected UVCoord2d boxMin; // barely bounding box of trimming line.
  	protected UVCoord2d boxMax;
	
	public TrimCurve (	UVCoord2f[] l	)
	{
		// Edges join consecutive points: repeat the first point last to close the loop.
 	    lines = new UVCoord2d[l.length];
   	    // Widens the float coordinates to doubles before init.
   	    for(int i=0; i<l.length; i++)    {
      		UVCoord2d c = new UVCoord2d(l[i].x, l[i].y);
     		lines[i] = c;
    	}	
		init();	    
	}
 	  
    public TrimCurve (	UVCoord2d[] l	)
    {	
    	lines = l; 
		init();	    
    }
  
    private void init()
    {
		invert = false;
		// Starting values lie far outside the unit square, so the first vertex replaces them.
		boxMin = new UVCoord2d(50000.0, 50000.0);
		boxMax = new UVCoord2d(-50000.0, -50000.0);
		for(int k=0; k<lines.length; k++) {
			if(lines[k].x < boxMin.x)
	  			boxMin.x = lines[k].x;
			if(lines[k].y < boxMin.y)
	 			boxMin.y = lines[k].y;
			if(lines[k].x > boxMax.x)
	  			boxMax.x = lines[k].x;
			if(lines[k].y > boxMax.y)
	  			boxMax.y = lines[k].y;
 		}
		LinkedList<TrimmingCurveEdge> allList = new LinkedList<TrimmingCurveEdge>();
		// n vertices give n-1 edges.
		for(int k=1; k<lines.length; k++) {
			int previous = k-1;
	  		allList.add(new TrimmingCurveEdge(lines[previous].x, lines[previous].y, lines[k].x, lines[k].y));
 		}
		edges = new TrimmingCurveEdge[allList.size()];
		int idx =0;
		for (TrimmingCurveEdge e: allList) {
		    edges[idx] = e;  
		    idx++;
		}
    }

    public boolean isInBox(double u, double v)
	{ 
		return ((u <= boxMax.x) && (u >= boxMin.x) && (v <= boxMax.y) && (v >= boxMin.y));
	}
    
	/**
	 * Points outside the given range come back as a new (u,v). Otherwise the nearest vertex other
	 * than the last is returned as the stored object itself, with ties going to the later vertex;
	 * if none lies within 50000, a new (u,v) is returned.
	 */
	public UVCoord2d nearestPoint(double u, double v, double uMin, double uMax, double vMin, double vMax)
	{
		if((u < uMin) || (u > uMax))
		{
		return new UVCoord2d(u, v);
		}
		if((v < vMin) || (v > vMax))
		{
		return new UVCoord2d(u, v);
		}
	
		int idx = -1;
		double d = 50000.0;
		double aux;
		for(int i=0; i<lines.length-1; i++)
		{
			aux = Math.sqrt((u-lines[i].x)*(u-lines[i].x)+(v-lines[i].y)*(v-lines[i].y));
			if(aux <= d)
			{
				d = aux;
				idx = i;
			}
		}
		
		if (idx > -1)
			return lines[idx];
		else 
			return new UVCoord2d(u, v);
	}
   
    public double distance2D(double x0, double y0, double x1, double y1)
	{
		return Math.sqrt((x0-x1)*(x0-x1)+(y0-y1)*(y0-y1));
	}
	
	private boolean isBetween(float u,  UVCoord2f u1,  UVCoord2f u2)
	{
		float vmin;
		float vmax;
		if(u1.x > u2.x) {
			  vmin = u2.x;
			  vmax = u1.x;
		}
		else {
			  vmin = u1.x;
			  vmax = u2.x;
		}
		return (u >= vmin) && (u <vmax);
	}
	
	private boolean isBetween(double u,  UVCoord2d u1,  UVCoord2d u2)
	{
		double vmin;
		double vmax;
		if(u1.x > u2.x) {
			  vmin = u2.x;
			  vmax = u1.x;
		}
		else {
			  vmin = u1.x;
			  vmax = u2.x;
		}
		return (u >= vmin) && (u <vmax);
	}
	
	public void setU(double u) 
	{
		// Clamps u inside the open range (0,1) by 1e-6.
		if (u >= 1.0) u = 1.0 - 0.000001;
		if (u <= 0.0) u = 0.000001;
		vs = new LinkedList<Double>();
	
		for(int i=0; i<edges.length; i++)
		{
			// The range includes xmin but not xmax, so a vertex shared by two edges running the
			// same x direction is counted once; vertical edges never match.
			if((u >= edges[i].xmin) && (u < edges[i].xmax))  
			{
			  double ud = (u-edges[i].xmax);
			  // Point on the edge's line at u, measured from its right end: for (0,0)-(1,1), m=1
			  // and u=0.25 gives 1+(0.25-1)*1=0.25.
			  double vd = edges[i].ymax + ud*edges[i].m;
			  vs.add(new Double(vd));
			}
		}
		Collections.sort(vs);
	}
    
	public boolean isInside(double u, double v) 
	{
		int i, j;
		boolean state= false;
		// Box test first; the crossing formula never divides by zero because the y test needs the
		// two y values to differ.
		if(isInBox(u, v) == false) return false;
		for(i=0, j=lines.length-1; i<lines.length; j=i++) {
			if((((lines[i].y <= v) && (v < lines[j].y)) || 
				((lines[j].y <= v) && (v < lines[i].y))) && 
				(u < (lines[j].x-lines[i].x)*(v-lines[i].y)/(lines[j].y-lines[i].y)+lines[i].x)) {
				state = !state;
			}
		}
		return state;
	}
  
	/**
	 * Needs setU first, since vs is null until then. With vs [0.2, 0.7] and v=0.5 the count is 1,
	 * which is odd, so the result is true unless invert is set.
	 */
	public boolean isTrimed(double v)
	{
	  Iterator<Double> it = vs.iterator(); 
	  int nu = 0;
	  
		if (v >= 1.0) v = 1.0 - 0.000001;
		if (v <= 0.0) v = 0.000001;
	 
	  while(it.hasNext()) {
		  Double tmp = it.next();
		  double  vTmp = tmp.doubleValue();
		
		if(vTmp >= v)  
			nu++;
	  }
	  if(invert)
		return((nu % 2) == 0);
	  else	
		return((nu % 2) != 0);
	}
	
	public UVCoord2d[] getCoordinates()  
	{
	  return(lines);
	}
	public TrimmingCurveEdge[] getEdges()  
	{
	  return(edges);
	}
		
	public void inverted(boolean invert) 
	{
	  this.invert = invert;
	}    
	
	public boolean isInverted() 
	{
	  return(invert);
	}
	
	public LinkedList<Double> getVs() {
		return vs;
	}
	public void setVs(LinkedList<Double> vs) {
		this.vs = vs;
	}
	
	public UVCoord2d getBoxMin() {
		return boxMin;
	}
	
	public UVCoord2d getBoxMax() {
		return boxMax;
	}
}
