package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.MathUtil;

/**
 * Implements a Bursa-Wolfe geographic transformation.
 */
public class BursaWolfe extends com.zalberio.coordsys.GeographicTransform
{
    private Constants forwardConstants;
    private Constants inverseConstants;

    /**
     * Constructs a Bursa-Wolfe transformation between the given
     * geographic coordinate systems.
     * @param geogCS1 The source geographic coordinate system.
     * @param geogCS2 The target geographic coordinate system.
     */
    public BursaWolfe(GeographicCoordinateSystem geogCS1, GeographicCoordinateSystem geogCS2)
    {
        super("Bursa-Wolfe", geogCS1, geogCS2);

        // Both directions are precomputed once so transform only picks a set; the inverse swaps
        // source and target, negating every datum difference.
        forwardConstants = new Constants(geogCS1, geogCS2);
        inverseConstants = new Constants(geogCS2, geogCS1);
    }

    /**
     * Transforms the given src points to the dst points.
     * @param src Array of src points.
     * @param srcOffset Offset to first src point.
     * @param dst Array of dst points.
     * @param dstOffset Offset to first dst point.
     * @param count Number of points to transform.
     */
    public void forward(double[] src, int srcOffset, double[] dst, int dstOffset, int count)
    {
        transform(src, srcOffset, dst, dstOffset, count, true);
    }

    /**
     * Transforms the given dst points back to the src points.
     * @param src Array of src points.
     * @param srcOffset Offset to first src point.
     * @param dst Array of dst points.
     * @param dstOffset Offset to first dst point.
     * @param count Number of points to transform.
     */
    public void inverse(double[] src, int srcOffset, double[] dst, int dstOffset, int count)
    {
        transform(src, srcOffset, dst, dstOffset, count, false);
    }

    /**
     * Points are interleaved lon/lat pairs; both offsets advance by two per point, so src and dst
     * may be the same array at the same offset, since each point is fully read before it is
     * written.
     */
    public void transform(double[] src, int srcOffset, double[] dst, int dstOffset, int count, boolean forwards)
    {
        final AngularUnit radian = AngularUnit.radian;
        Constants c = forwards ? forwardConstants : inverseConstants;
        final AngularUnit srcUnit   = c.srcUnit;
        final AngularUnit dstUnit   = c.dstUnit;
        final double      srcPM     = c.srcPrimeMeridian;
        final double      dstPM     = c.dstPrimeMeridian;
        final double      srcSemiMajor   = c.srcSemiMajor;
        // Scale times e^2 is folded once here because only that product appears in the per-point
        // latitude term.
        final double      scaleEccSquared = c.scale * c.srcEccSquared;
        final double      deltaX    = c.shiftX;
        final double      deltaY    = c.shiftY;
        final double      deltaZ    = c.shiftZ;
        final double      rotY      = c.rotY;
        final double      rotX      = c.rotX;
        final double      rotZ      = c.rotZ;
        final double      harmonics = c.harmonics;
        final boolean     noRotOrScale = c.noRotOrScale;

        while (count-- > 0)
        {
            // Get lon/lat of point (in radians).
            double lon = radian.convert(src[srcOffset++], srcUnit) + srcPM;
            // Latitude is clipped to +/-89.9 degrees so cosPhi never reaches zero in the dlam
            // divisions.
            double  lat = radian.convertClip(src[srcOffset++], srcUnit, -89.9d, 89.9d);
            double     sinPhi = Math.sin(lat);
            double     cosPhi = Math.cos(lat);
            double     sinLam = Math.sin(lon);
            double     cosLam = Math.cos(lon);

            // Compute differential latitude and longitude for point.
            // This is the Bursa-Wolfe part.
            double dphi, dlam;
            // The short form drops the rotation and scale terms, which are exactly zero in this
            // case, so both branches agree then.
            if (noRotOrScale)
            {
                dphi = (-deltaX*sinPhi*cosLam - deltaY*sinPhi*sinLam + deltaZ*cosPhi)/srcSemiMajor;
                dlam = (-deltaX*sinLam + deltaY*cosLam)/(srcSemiMajor*cosPhi);
            }
            else
            {
                // if either rotation or scale adjust is not zero
                dphi = (-deltaX*sinPhi*cosLam - deltaY*sinPhi*sinLam + deltaZ*cosPhi + (rotY*cosLam - rotX*sinLam - scaleEccSquared*sinPhi*cosPhi)*srcSemiMajor)/srcSemiMajor;
                dlam = (-deltaX*sinLam + deltaY*cosLam + (-rotZ*cosPhi + rotY*sinPhi*sinLam + rotX*sinPhi*cosLam)*srcSemiMajor)/(srcSemiMajor*cosPhi);
            }

            // Store the transformed and converted coordinate.
            dst[dstOffset++] = dstUnit.convertClipX(lon + dlam - dstPM, radian);
            // The harmonic term adds a latitude correction for the ellipsoid size and flattening
            // difference, peaking at 45 degrees where sinPhi*cosPhi is 0.5.
            dst[dstOffset++] = dstUnit.convertClipY(lat + dphi + sinPhi*cosPhi*harmonics, radian);
        }
    }

    /*===========================================================================================*\
     * Nested classes
    \*===========================================================================================*/

    /*
     * Pre-computed transformation constants.
     */
    private static class Constants
    {
        AngularUnit srcUnit;             //-- source angular units.
        AngularUnit dstUnit;             //-- target angular units.
        double      srcPrimeMeridian;    //-- source prime meridian in radians.
        double      dstPrimeMeridian;    //-- target prime meridian in radians.
        double      srcSemiMajor;        //-- source ellipsoid's semimajor axis (m).
        double      srcEccSquared;       //-- source ellipsoid's (e^2).
        double      semiMajorDiff;       //-- source to target ellipsoid semimajor axis difference.
        double      flatteningDiff;      //-- source to target ellipsoid flattening difference.
        double      shiftX;              //-- x shift difference.
        double      shiftY;              //-- y shift difference.
        double      shiftZ;              //-- z shift difference.
        double      rotX;                //-- x rotation (radians).
        double      rotY;                //-- y rotation (radians).
        double      rotZ;                //-- z rotation (radians).
        double      scale;               //-- scale adjust difference.
        double      harmonics;           //-- Harmonic terms.
        boolean     noRotOrScale;        //-- True if both rotation and scale are zero.

        /*
         * Constructs the constants for the transformation between the
         * src and target geographic coordinate systems.
         * @param src Source geographic coordinate system.
         * @param tgt Target geographic coordinate system.
         */
        Constants(GeographicCoordinateSystem src, GeographicCoordinateSystem tgt)
        {
            this.srcUnit = src.getAngularUnit();
            this.dstUnit = tgt.getAngularUnit();
            this.srcPrimeMeridian = AngularUnit.radian.convert(src.getPrimeMeridian().getLongitude(), src.getPrimeMeridian().getAngularUnit());
            this.dstPrimeMeridian = AngularUnit.radian.convert(tgt.getPrimeMeridian().getLongitude(), tgt.getPrimeMeridian().getAngularUnit());

            // Geocentric transformation constants.
            HorizontalDatum srcDatum = src.getHorizontalDatum();
            HorizontalDatum tgtDatum = tgt.getHorizontalDatum();

            // Get source and target ellipsoids.
            Ellipsoid srcEllipsoid = srcDatum.getEllipsoid();
            Ellipsoid tgtEllipsoid = tgtDatum.getEllipsoid();

            // Store source ellipsoid semi major axis and eccentricity squared.
            this.srcSemiMajor = LinearUnit.meter.convert(srcEllipsoid.a(), srcEllipsoid.getAxisUnit());
            this.srcEccSquared = srcEllipsoid.e2();

            // Store source to target ellipsoid semi major axis and flattening diffs (m).
            this.semiMajorDiff = LinearUnit.meter.convert(tgtEllipsoid.a(), tgtEllipsoid.getAxisUnit()) - this.srcSemiMajor;
            this.flatteningDiff = tgtEllipsoid.f() - srcEllipsoid.f();

            // Store offset terms.
            this.shiftX = srcDatum.getShiftX() - tgtDatum.getShiftX();
            this.shiftY = srcDatum.getShiftY() - tgtDatum.getShiftY();
            this.shiftZ = srcDatum.getShiftZ() - tgtDatum.getShiftZ();

            // Store rotation terms, converted from arc-seconds to radians.
            this.rotX = MathUtil.degreesToRadians((srcDatum.getRotateX() - tgtDatum.getRotateX())/3600.0d);
            this.rotY = MathUtil.degreesToRadians((srcDatum.getRotateY() - tgtDatum.getRotateY())/3600.0d);
            this.rotZ = MathUtil.degreesToRadians((srcDatum.getRotateZ() - tgtDatum.getRotateZ())/3600.0d);

            // Store the scale adjust term, converted from parts per million.
            this.scale = (srcDatum.getScaleAdjust() - tgtDatum.getScaleAdjust())*1.0e-6d;

            // See if we don't need to compute rotation and scale adjust for each point.
            if (this.rotX == 0.0d && this.rotY == 0.0d && this.rotZ == 0.0d && this.scale == 0.0d)
                this.noRotOrScale = true;
            else
                this.noRotOrScale = false;

            // Compute the harmonic terms to be added to final transform's latitude.
            this.harmonics = this.srcEccSquared*this.semiMajorDiff/this.srcSemiMajor + 2.0d*this.flatteningDiff;
        }
    }
}
