/*
 * Computes where a line, given by two points, crosses a plane given by three points or a sphere,
 * and holds the result: the point x, y, z, the parameters t, u, v and a validity flag. Each
 * intercept call overwrites those fields in place. An instance can be filled by a constructor or
 * the setters and then recomputed. Callers should check isInterceptionValid before reading the
 * point.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

public class Intercept implements Cloneable {
	private double x, y, z;
	private double t, u, v;
	private boolean interception = false;
	private final double r2d = 180.0 / Math.PI;
	/**
	 * Inputs and intermediate products of the plane intercept; every call rewrites them before
	 * use, so no value carries over between calls.
	 */
	private double p1x,p1y,p1z,vAx,vAy,vAz,vBx,vBy,vBz,dlx,dly,dlz,x0,y0,z0;
	private double vAzvBy,vAyvBz,vAxvBz,vAzvBx,vAxvBy,vAyvBx,dlyvBz;
	private double dlzvBy,dlxvBz,dlzvBx,dlxvBy,dlyvBx,dlyvAz,dlzvAy,dlxvAz,dlzvAx,dlxvAy,dlyvAx,vAzvBymvAyvBz;
	private double vAxvBzmvAzvBx,vAxvBymvAyvBx,vAyvBzmvAzvBy,vAzvBxmvAxvBz,den;
	
	/**
	 * Leaves interception false until it is set or recomputed.
	 */
	public Intercept(double x, double y, double z, double t, double u, double v) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.t = t;
		this.u = u;
		this.v = v;
	}
	
	public Intercept(double x, double y, double z, double t, double u, double v, boolean interception) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.t = t;
		this.u = u;
		this.v = v;
		this.interception = interception;
	}
	
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public double getZ() {
		return z;
	}
	public void setZ(double z) {
		this.z = z;
	}
	public double getT() {
		return t;
	}
	public void setT(double t) {
		this.t = t;
	}
	public double getU() {
		return u;
	}
	public void setU(double u) {
		this.u = u;
	}
	public double getV() {
		return v;
	}
	public void setV(double v) {
		this.v = v;
	}
	public boolean isInterceptionValid() {
		return interception;
	}
	public void setInterception(boolean interception) {
		this.interception = interception;
	}
	
	/**
	 * Solves linePoint1 + t*(linePoint2 - linePoint1) = planePoint1 + u*vA + v*vB, where vA and vB
	 * run from planePoint1 to the other two plane points. Example: plane points (0,0,0), (1,0,0),
	 * (0,1,0) and a line from (0,0,1) to (0,0,2) give den 1, t -1, u and v 0, and the point
	 * (0,0,0). Each array needs at least three elements.
	 */
	public void intercept(double[] linePoint1, double[] linePoint2, double[] planePoint1, double[] planePoint2, double[] planePoint3) {
		p1x = planePoint1[0];
		p1y = planePoint1[1];
		p1z = planePoint1[2];
		vAx = planePoint2[0] - planePoint1[0];
		vAy = planePoint2[1] - planePoint1[1];
		vAz = planePoint2[2] - planePoint1[2];
		vBx = planePoint3[0] - planePoint1[0];
		vBy = planePoint3[1] - planePoint1[1];
		vBz = planePoint3[2] - planePoint1[2];
		dlx = linePoint2[0] - linePoint1[0];
		dly = linePoint2[1] - linePoint1[1];
		dlz = linePoint2[2] - linePoint1[2];
		x0 = linePoint1[0];
		y0 = linePoint1[1];
		z0 = linePoint1[2];
		
		vAzvBy = vAz*vBy;
		vAyvBz = vAy*vBz;
		vAxvBz = vAx*vBz;
		vAzvBx = vAz*vBx;
		vAxvBy = vAx*vBy;
		vAyvBx = vAy*vBx;
		dlyvBz = dly*vBz;
		dlzvBy = dlz*vBy;
		dlxvBz = dlx*vBz;
		dlzvBx = dlz*vBx;
		dlxvBy = dlx*vBy;
		dlyvBx = dly*vBx;
		dlyvAz = dly*vAz;
		dlzvAy = dlz*vAy;
		dlxvAz = dlx*vAz;
		dlzvAx = dlz*vAx;
		dlxvAy = dlx*vAy;
		dlyvAx = dly*vAx;
		
		vAzvBymvAyvBz = vAzvBy - vAyvBz;
		vAxvBzmvAzvBx = vAxvBz - vAzvBx;
		vAxvBymvAyvBx = vAxvBy - vAyvBx;
		vAyvBzmvAzvBy = vAyvBz - vAzvBy;
		vAzvBxmvAxvBz = vAzvBx - vAxvBz;
		
		// den is the dot product of the line direction with the plane normal vA x vB. It is zero
		// when the line is parallel to the plane or the three plane points are collinear. Every
		// result below then divides by zero, giving a NaN or infinite t, which the check after v
		// turns into a false flag.
		den = -dlx*vAzvBymvAyvBz - dly*vAxvBzmvAzvBx + dlz*vAxvBymvAyvBx;
		
		x = (x0*(dlz*vAxvBymvAyvBx - dly*vAxvBzmvAzvBx) + dlx*y0*vAxvBzmvAzvBx + dlx*p1x*vAyvBzmvAzvBy - dlx*p1y*vAxvBzmvAzvBx - dlx*z0*vAxvBymvAyvBx + dlx*p1z*vAxvBymvAyvBx)/den; 
		y = (y0*(dlz*vAxvBymvAyvBx - dlx*vAzvBymvAyvBz) + dly*x0*vAzvBymvAyvBz + dly*p1x*vAyvBzmvAzvBy - dly*p1y*vAxvBzmvAzvBx - dly*z0*vAxvBymvAyvBx + dly*p1z*vAxvBymvAyvBx)/den;
		z = (z0*(dly*vAzvBxmvAxvBz - dlx*vAzvBymvAyvBz) - dlz*x0*vAyvBzmvAzvBy + dlz*p1x*vAyvBzmvAzvBy - dlz*p1y*vAxvBzmvAzvBx - dlz*y0*vAzvBxmvAxvBz + dlz*p1z*vAxvBymvAyvBx)/den;
		t = ( p1x*vAyvBzmvAzvBy + x0*vAzvBymvAyvBz + y0*vAxvBzmvAzvBx + p1y*vAzvBxmvAxvBz + p1z*vAxvBymvAyvBx + z0*(vAyvBx - vAxvBy) )/den;
		u = ( p1x*(dlyvBz - dlzvBy) + x0*(dlzvBy - dlyvBz) + y0*(dlxvBz - dlzvBx) + p1y*(dlzvBx - dlxvBz) + p1z*(dlxvBy - dlyvBx) + z0*(dlyvBx - dlxvBy) )/den;
	    v = (x0*(dlyvAz - dlzvAy) + p1x*(dlzvAy - dlyvAz) + p1y*(dlxvAz - dlzvAx) + y0*(dlzvAx - dlxvAz) + z0*(dlxvAy - dlyvAx) + p1z*(dlyvAx - dlxvAy) )/den;
	    
	    //check if line intersects plane (t is a finite number)
	    if( (int)t != (t>0 ? Math.floor(t) : Math.ceil(t)) ) interception = false;
	    else interception = true;
	}
	
	/**
	 * A negative discriminant makes both roots NaN. Identical line points make a zero, so the
	 * roots are NaN or infinite. Either way the flag is set false and the method returns before x,
	 * y, z are written.
	 */
	public void intercept(double[] linePoint1, double[] linePoint2, double[] sphereCenterPoint, double radiusIn) {
		//  P = t*B + P1  with  B = P2 - P1
		//  solve P.P = R^2  ->  a*t^2 + b*t + c = 0
		//  a = B.B,  b = 2*P1.B,  c = P1.P1 - R^2
		//  t = (-b (+-) sqrt(b*b - 4*a*c)) / (2*a)
	
		double deltaLineX = linePoint2[0] - linePoint1[0];
		double deltaLineY = linePoint2[1] - linePoint1[1];
	    double deltaLineZ = linePoint2[2] - linePoint1[2];
	    double x1 = linePoint1[0];
	    double y1 = linePoint1[1];
	    double z1 = linePoint1[2];
	 
	    double bx = deltaLineX;
	    double by = deltaLineY;
	    double bz = deltaLineZ;
	    double r = radiusIn;

	    double c = x1*x1 + y1*y1 + z1*z1 - r*r;
	    double b = 2.0*x1*bx + 2.0*y1*by + 2.0*z1*bz;
	    double a = bx*bx + by*by + bz*bz;
	    double t1 = (-b + Math.sqrt(b*b - 4.0*a*c))/(2.0*a);
	    double t2 = (-b - Math.sqrt(b*b - 4.0*a*c))/(2.0*a);
	    double t;
	    //check if line intersects sphere
	    if( (int)t1 != (t1>0 ? Math.floor(t1) : Math.ceil(t1)) ) {
	    	interception = false;
	    	return;
	    }
	    if( (int)t2 != (t2>0 ? Math.floor(t2) : Math.ceil(t2)) ) {
	    	interception = false;
	    	return;
	    }
	    interception = true;
	    // Takes the smaller root, the first crossing going from linePoint1 toward linePoint2.
	    // Example: a line from (0,0,-5) to (0,0,-4) with radius 1 gives a=1, b=-10, c=24 and roots
	    // 6 and 4, so t=4 and the point is (0,0,-1).
	    t = t1 < t2 ? t1 : t2;
	    x = bx*t+x1;
	    y = by*t+y1;
	    z = bz*t+z1;
	    // u and v are zeroed here; only the plane case computes them.
	    u = 0;
	    v = 0;
	}
	
	/**
	 * Compares only x, y, z by exact ==, so t, u, v and the flag are ignored; a null argument
	 * throws NullPointerException.
	 */
	public boolean equals(Intercept intercept) {
		if(this.x == intercept.x && this.y == intercept.y && this.z == intercept.z) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return "intercept " + x + "," + y + "," + z + "     " + t + "  " + u + "," + v + "   " + interception;
	}
}
