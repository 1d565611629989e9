package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

/**
 * The CoordTransform class performs a coordinate transformation
 * between the specified source and destination coordinate systems.
 * <p>
 * The <code>CoordTransform</code> class supports both forward and
 * inverse transformations.
 */
public class CoordTransform
{
    // Source coordinate system.
    private CoordSys srcCoordSys;

    // Destination coordinate system.
    private CoordSys destCoordSys;

    // Storage for points to be transformed.
    private double[] buffer;

    // True if the source and destination coord sys form an affine transform pair.
    private boolean affine;

    // True if the affine transform is linear (i.e. maps edges to edges).
    private boolean linear;

    // True if the transform is the identity.
    private boolean identity;

    // Affine transform used when no geographic transform is required.
    private AffineTransform affineTransform;

    // Stores the geographic transform if one is required.
    private GeographicTransform geographicTransform;

    /**
     * Creates a new CoordTransform for transforming points from the
     * specified source coordinate system into points in the given
     * destination coordinate system.
     * Note that this is equivalent to call with allowNadcon = true.
     * @param src Source coordinate system.
     * @param dest Destination coordinate system.
     */
    public CoordTransform(CoordSys src, CoordSys dest)
    {
        this(src, dest, true);
    }

    /**
     * Creates a new CoordTransform for transforming points from the
     * specified source coordinate system into points in the given
     * destination coordinate system.
     * @param src Source coordinate system.
     * @param dest Destination coordinate system.
     * @param allowNadcon If true, and NADCON is initialized and suitable,
     *  NADCON is used instead of Bursa-Wolfe.
     */
    public CoordTransform(CoordSys src, CoordSys dest, boolean allowNadcon)
    {
        this.srcCoordSys  = src;
        this.destCoordSys = dest;
        // Eight doubles hold up to four points; transformRect grows it for sampled edges, and
        // transformPoint uses the first pair.
        buffer = new double[8];

        //-- this is the difference between units, if either coordsys is non earth
        AffineTransform unitDiffTransform = null;

        // is a datum shift needed?
        boolean needGeographic;

        // Datum comparison only makes sense when both systems are earth-based; otherwise only a
        // unit-scaling factor is built.
        if (!this.srcCoordSys.isNonEarth() && !this.destCoordSys.isNonEarth())
        {
            needGeographic = !this.srcCoordSys.getReferenceSystem().equivalent(
                this.destCoordSys.getReferenceSystem());
        }
        else
        {
            //-- if either coordsys is non earth, only the units have to be converted
            needGeographic = false;
            // The factor maps one source unit into destination units, e.g. 1 degree into meters
            // when src is geographic and dest projected.
            double unitConversionFactor;
            if (!this.srcCoordSys.isNonEarth() && !this.srcCoordSys.isProjected())
            {
                //-- src is geographic
                if (!this.destCoordSys.isNonEarth() && !this.destCoordSys.isProjected())
                {
                    //-- dest is geographic
                    unitConversionFactor =
                            this.destCoordSys.getAngularUnit().convert(
                                1.0, this.srcCoordSys.getAngularUnit());
                }
                else
                {
                    //-- dest is projected
                    // src is geographic so need to convert to projected units
                    unitConversionFactor =
                        UnitUtil.convert(1.0, this.srcCoordSys.getAngularUnit(), this.destCoordSys.getLinearUnit());
                }
            }
            else if (!this.destCoordSys.isNonEarth() && !this.destCoordSys.isProjected())
            {
                //-- src is projected, dest is geographic
                // src is projected so need to convert to geographic units
                unitConversionFactor = UnitUtil.convert(
                        1.0, this.srcCoordSys.getLinearUnit(), this.destCoordSys.getAngularUnit());
            }
            else
            {
                //-- src and dest are projected
                unitConversionFactor =
                    this.destCoordSys.getLinearUnit().convert(
                      1.0, this.srcCoordSys.getLinearUnit());
            }
            // Scales x and y by the same factor with no offset.
            unitDiffTransform = new AffineTransform(
                    unitConversionFactor, 0.0, unitConversionFactor, 0.0);
        }

        if(!needGeographic)
        {
            //-- the source and destination affine transforms suffice

            affine = true;

            AffineTransform srcAffineTransform = this.srcCoordSys.getAffineTransform();
            AffineTransform destAffineTransform = this.destCoordSys.getAffineTransform();

            // if we calculated that there's a unit difference above then we
            // need to compute an additional transform to get the destAffineTransform
            // into the same unit as the src affine

            if (unitDiffTransform != null)
            {
            	// The unit scaling is composed with the destination affine so both sides share the
            	// source's units before they are compared.
            	AffineTransform retval = new AffineTransform(unitDiffTransform, destAffineTransform);
            	destAffineTransform = retval;
            }

            // Equivalent affines short-circuit to the shared identity transform without needing an
            // inverse.
            if (srcAffineTransform.equivalent(destAffineTransform))
            {
                affineTransform = AffineTransform.identity;
                identity = true;
                linear = true;
            }
            else
            {
                // If the inverse cannot be built, affineTransform stays null while affine is
                // already true, so transform falls back to the geographic path and linear and
                // identity stay false.
                try
                {
                    affineTransform = new AffineTransform(
                        srcAffineTransform.createInverse(), destAffineTransform);

                    linear = affineTransform.isLinear();
                    identity = affineTransform.isIdentity();
                }
                catch (Exception e)
                {
                    //-- ignore
                }
            }
        }
        else
        {
            //-- else heavy weight case, need to do a geographic transform
            identity = affine = linear = false;

            GeographicCoordinateSystem srcGeoCoordSys = this.srcCoordSys.getGeographicCoordinateSystem();
            GeographicCoordinateSystem destGeoCoordSys = this.destCoordSys.getGeographicCoordinateSystem();

            // Equivalent geographic systems leave geographicTransform null, so transform converts
            // through geographic coordinates with no datum step.
            if (!srcGeoCoordSys.equivalent(destGeoCoordSys))
            {
                // NADCON is tried only when allowed, initialized and suitable for this pair;
                // otherwise Bursa-Wolfe is used.
                if(!allowNadcon || !Nadcon.isInitialized() || !Nadcon.isSuitable(srcGeoCoordSys, destGeoCoordSys))
                {
                    //-- either not requested, or it couldn't
                    //   or shouldn't be used.  Do Bursa-Wolfe instead.
                    geographicTransform = new BursaWolfe(srcGeoCoordSys, destGeoCoordSys);
                }
                else
                {
                    // A failed NADCON construction falls back to Bursa-Wolfe.
                    try
                    {
                        geographicTransform = new Nadcon(srcGeoCoordSys, destGeoCoordSys);
                    }
                    catch(Exception ex)
                    {
                        //-- use Bursa-Wolfe instead
                        geographicTransform = new BursaWolfe(srcGeoCoordSys, destGeoCoordSys);
                    }
                }
            }
        }
    }

    /**
     * Determines whether this CoordTransform can be represented as
     * an affine transform.
     * @return True if this CoordTransform can be represented as
     * an AffineTransform, false if it can't.
     */
    public boolean isAffine()
    {
        return affine;
    }

    /**
     * Determines whether the transformation is a linear mapping
     * from one coordinate system to another. Linear mapping implies
     * that edges map to edges.
     *
     * @return true if the transform can be treated as linear.
     */
    public boolean isLinear()
    {
        return linear;
    }

    /**
     * Determines whether the transformation is an identity mapping
     * from one coordinate system to another.
     * @return true if the transform is an identity transform.
     */
    public boolean isIdentity()
    {
        return identity;
    }

    /**
     * Transforms the given point in place from the source coordinate
     * system to the destination system.
     * @param src_point the point to transform.
     * @see #inverse(DoublePoint)
     */
    public void forward(DoublePoint src_point)
    {
        transformPoint(src_point, src_point, true);
    }

    public void forward(DoublePoint src_point, DoublePoint dest_point)
    {
        transformPoint(src_point, dest_point, true);
    }

    /**
    * Transforms the given point in place from the destination coordinate
    * system to the source system.
    * @param dest_point the point to transform.
    * @see #forward(DoublePoint)
    */
    public void inverse(DoublePoint dest_point)
    {
        transformPoint(dest_point, dest_point, false);
    }

    public void inverse(DoublePoint dest_point, DoublePoint src_point)
    {
        transformPoint(dest_point, src_point, false);
    }


    /**
     * Synchronized because the shared buffer is reused by every point and rectangle call on this
     * instance.
     */
    private synchronized void transformPoint(DoublePoint in_point, DoublePoint out_point, boolean in_forward)
    {
        // One point fills buffer[0] and buffer[1]; in and out may be the same object.
        in_point.get(buffer);
        transform(buffer, 0, buffer, 0, 1, in_forward);
        out_point.set(buffer);
    }


    /**
     * Transforms a DoubleRect from the source coordinate system to
     * the destination coordinate system.
     * The rectangle is set to the
     * bounding rectangle of the transformed source DoubleRect.
     * @param src_rect the rectangle to transform.
     * @see #inverse(DoubleRect)
     */
    public void forward(DoubleRect src_rect)
    {
        transformRect(src_rect, src_rect, true);
    }

    public void forward(DoubleRect src_rect, DoubleRect dest_rect)
    {
        transformRect(src_rect, dest_rect, true);
    }

    /**
     * Transforms a DoubleRect from the destination coordinate
     * system to the source coordinate system.
     * The rectangle is set to the
     * bounding rectangle of the transformed DoubleRect.
     * @param dest_rect the rectangle to transform.
     * @see #forward(DoubleRect)
     */
    public void inverse(DoubleRect dest_rect)
    {
        transformRect(dest_rect, dest_rect, false);
    }

    public void inverse(DoubleRect dest_rect, DoubleRect src_rect)
    {
        transformRect(dest_rect, src_rect, false);
    }

    /**
     * Synchronized because buffer may be reallocated and is filled and read here.
     */
    private synchronized void transformRect(DoubleRect in_rect, DoubleRect out_rect, boolean in_forward)
    {
        int numEdgePoints = 0;

        // Linear transforms map edges to edges, so two opposite corners bound the result.
        if (this.linear)
        {
            // a linear transform only needs two corner points
            numEdgePoints = 2;
            in_rect.get(buffer, numEdgePoints);
        }
        else if (!this.affine)
        {
            // for non-affines, sample 400 edge points, plus each pole
            // that falls inside the rectangle.
            numEdgePoints = 400;
            // Room for 400 sampled points plus two poles, two doubles each: 804 doubles.
            if(buffer.length < (numEdgePoints + 2) * 2 )
            {
                buffer = new double[(numEdgePoints + 2) * 2];
            }
            in_rect.get(buffer, numEdgePoints);

            // The poles are tested in whichever system the rectangle is currently in, source for
            // forward and destination for inverse.
            CoordSys tempCoordSys = null;
            if(in_forward)
            {
                tempCoordSys = this.srcCoordSys;
            }
            else
            {
                tempCoordSys = this.destCoordSys;
            }

            // check whether the poles lie inside our rectangle
            for (int i = 0; i < 2; i++)
            {
                // Each pole is written right after the sampled edges; a pole inside the rectangle
                // is kept by bumping the count, so if only the south pole qualifies it overwrites
                // the slot the north pole used.
                int index = numEdgePoints * 2;
                buffer[index++] = 0;
                buffer[index] = (i == 0 ? 90 : -90);

                // convert the pole from degrees into the coordinate system's units
                tempCoordSys.getGeographicCoordinateSystem().getAngularUnit().convert(buffer, index-1, 1, AngularUnit.degree);
                // Poles are built in degrees, converted to the system's angular unit, then
                // projected so contains compares like with like.
                tempCoordSys.forward(buffer, index-1, buffer, index-1, 1);
                if(in_rect.contains(buffer[index-1], buffer[index]))
                {
                    // keep this pole as an extra point
                    numEdgePoints++;
                }
            }
        }
        else
        {
            // not linear, but affine: use the four corners
            numEdgePoints = 4;
            in_rect.get(buffer, numEdgePoints);
        }

        this.transform(buffer, 0, buffer, 0, numEdgePoints, in_forward);

        // Set the output rectangle to the bounds of the transformed buffer.

        out_rect.set(buffer, numEdgePoints);
    }


    /**
     * Applies this coordinate transformation in place to the specified
     * array of points.
     * @param pts Points to transform.
     * @param count Number of points to transform.
     */
    public void forward(double[] pts, int count)
    {
        transform(pts, 0, pts, 0, count, true);
    }

    /**
     * Applies this coordinate transformation in place to the specified
     * array of points.
     * @param pts Points to transform.
     * @param offset First point.
     * @param count Number of points to transform.
     */
    public void forward(double[] pts, int offset, int count)
    {
        transform(pts, offset, pts, offset, count, true);
    }

    /**
     * Applies this coordinate transformation to the specified
     * array of points.
     * @param src Source points before transformation.
     * @param dest Transformed points.
     * @param count Number of points to transform.
     */
    public void forward(double[] src, double[] dest, int count)
    {
        transform(src, 0, dest, 0, count, true);
    }

    /**
     * Applies this coordinate transformation to the specified
     * array of points.
     * @param src Source points before transformation.
     * @param srcOffset First src point.
     * @param dest Transformed points.
     * @param destOffset First destination point.
     * @param count Number of points to transform.
     */
    public void forward(double[] src,
                        int    srcOffset,
                        double[] dest,
                        int    destOffset,
                        int    count)
    {
        transform(src, srcOffset, dest, destOffset, count, true);
    }

    /**
     * Applies the inverse coordinate transformation in place to the specified
     * array of points.
     * @param pts Points to transform.
     * @param count Number of points to transform.
     */
    public void inverse(double[] pts, int count)
    {
        transform(pts, 0, pts, 0, count, false);
    }

    /**
     * Applies the inverse coordinate transformation in place to the specified
     * array of points.
     * @param pts Points to transform.
     * @param offset First point.
     * @param count Number of points to transform.
     */
    public void inverse(double[] pts, int offset, int count)
    {
        transform(pts, offset, pts, offset, count, false);
    }

    /**
     * Applies the inverse coordinate transformation to the specified
     * array of points.
     * @param src Source points before transformation.
     * @param dest Transformed points.
     * @param count Number of points to transform.
     */
    public void inverse(double[] src, double[] dest, int count)
    {
        transform(src, 0, dest, 0, count, false);
    }

    /**
     * Applies the inverse coordinate transformation to the specified
     * array of points.
     * @param src Source points before transformation.
     * @param srcOffset First src point.
     * @param dest Transformed points.
     * @param destOffset First destination point.
     * @param count Number of points to transform.
     */
    public void inverse(double[] src,
                        int    srcOffset,
                        double[] dest,
                        int    destOffset,
                        int    count)
    {
        transform(src, srcOffset, dest, destOffset, count, false);
    }

    /**
     * Transforms the given points from the source coordinate system
     * to the destination coordinate system, or the other way round
     * if forward is false.
     * @param src Source points.
     * @param srcOffset First src point.
     * @param dest Transformed output points.
     * @param destOffset First destination point.
     * @param count Number of points to transform.
     * @param forward True for a forward, false for an inverse transform.
     */
    public void transform( double[] src,
                           int srcOffset,
                           double[] dest,
                           int destOffset,
                           int count,
                           boolean forward )
    {
        // A non-null affine means no datum work; failures in the affine step are swallowed and
        // leave dest unchanged or partly written.
        if (this.affineTransform != null)
        {
            try
            {
                this.affineTransform.transform(
                    src, srcOffset,
                    dest, destOffset,
                    count, forward);
            }
            catch (Exception ex)
            {
                //-- ignore
            }
        }
        else
        {
            CoordSys srcCoordSys0 = null;
            CoordSys destCoordSys0 = null;
            // Inverse swaps the roles of the two systems; the geographic transform receives the
            // direction flag and picks its own inverse constants.
            if (forward)
            {
                srcCoordSys0 = srcCoordSys;
                destCoordSys0 = destCoordSys;
            }
            else
            {
                srcCoordSys0 = destCoordSys;
                destCoordSys0 = srcCoordSys;
            }
            //-- convert to geographic coordinates
            srcCoordSys0.inverse(src, srcOffset, dest, destOffset, count);
            if (null != this.geographicTransform)
            {
                geographicTransform.transform(
                        dest, destOffset,
                        dest, destOffset,
                        count,
                        forward);
            }
            //-- convert from geographic coordinates in place
            destCoordSys0.forward(dest, destOffset, dest, destOffset, count);
        }
    }

    /**
     * The destination side coordinate system for this transform.
     * @return the destination side coordinate system
     */
    public CoordSys getDestCoordSys()
    {
        return(destCoordSys);
    }

    /**
     * The source side coordinate system for this transform.
     * @return the source side coordinate system
     */
    public CoordSys getSrcCoordSys()
    {
        return(srcCoordSys);
    }

}
