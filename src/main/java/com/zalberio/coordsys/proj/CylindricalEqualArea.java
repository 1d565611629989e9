package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.MathUtil;

/**
 * CylindricalEqualArea describes an equal-area cylindrical projection.
 *
 *
 *
 */
public class CylindricalEqualArea extends MIProProjection {
        /*
         * Accessible constructors
         */

        /**
         * This constructor returns a new <code>CylindricalEqualArea</code> with null
         * for all fields.
         */
        public CylindricalEqualArea(){
                super("Cylindrical Equal-Area");
        }

        /**
         * This constructor returns a new <code>CylindricalEqualArea</code>.
         * @param angularUnit The angular unit
         * @param linearUnit The linear unit
         * @param ellipsoid The ellipsoid
         * @param centralMeridian The central meridian
         * @param stdParallel The standard parallel
         */
        public CylindricalEqualArea(
                AngularUnit angularUnit,
                LinearUnit linearUnit,
                Ellipsoid ellipsoid,
                double centralMeridian,
                double stdParallel)
        {
                this();
                init(angularUnit, linearUnit, ellipsoid);

                this.centralMeridian = centralMeridian;
                this.stdParallel = stdParallel;

                this.centralMeridianAngle = new Angle(this.centralMeridian, angularUnit);
                this.stdParallelAngle = new Angle(this.stdParallel, angularUnit);

                computeConstants();
        }

        /*
         * Overridden methods from Projection
         */

        /**
         * This method is used to initialize the projection.
         * @param angularUnit The angular unit.
         * @param linearUnit The linear unit.
         * @param ellipsoid The ellipsoid.
         * @param measQuantityParams The parameter list.
         */
        public void init(AngularUnit angularUnit,
                         LinearUnit linearUnit,
                         Ellipsoid ellipsoid,
                         MeasuredQuantity[] measQuantityParams)
        {
                init(angularUnit, linearUnit, ellipsoid);

                this.centralMeridian = measQuantityParams[0].getScalarValue(angularUnit);
                this.stdParallel = measQuantityParams[1].getScalarValue(angularUnit);

                this.centralMeridianAngle = new Angle(centralMeridian, angularUnit);
                this.stdParallelAngle = new Angle(stdParallel, angularUnit);

                this.computeConstants();
        }

        /** write out a WKT representation of the projection */
        public String getWellKnownText() {
            return new StringBuffer().
                    append("PROJECTION[\"").append(getName()).append("\"],").
                    append("PARAMETER[\"Central_Meridian\",").append(centralMeridian).append("],").
                    append("PARAMETER[\"Standard_Parallel_1\",").append(this.stdParallel).append("]").
                    toString();
        }

        /**
         * The equality test is stricter than the equivalence test. The equals method
         * should return true if and only if all the parameters are exactly the same,
         * including the angular and distance units (and linear units for elevation)
         * and the ellipsoid parameters.
         *
         * @param other The other projection to test for equality.
         * @return True if the projections are equal, else false.
         */
        public boolean equals(Projection other)
        {
                if (other instanceof CylindricalEqualArea)
                {
                        CylindricalEqualArea projection = (CylindricalEqualArea)other;
                        return
                                super.equals(projection) &&
                                centralMeridian == projection.centralMeridian &&
                                stdParallel == projection.stdParallel;
                }
                else
                {
                        return false;
                }
        }

        /**
         * Test if the projection is equivalent to other.
         * Use Angle and Distance equivalent() methods.
         * @param other The other projection to test for equality.
         * @return True if the projections are equal, else false.
         */
        public boolean equivalent(Projection other) {
                if (other instanceof CylindricalEqualArea)
                {
                        CylindricalEqualArea projection = (CylindricalEqualArea)other;
                        return super.equivalent(other) &&
                                   centralMeridianAngle.equivalent(projection.centralMeridianAngle) &&
                                   stdParallelAngle.equivalent(projection.stdParallelAngle);
                }
                else
                {
                        return false;
                }
        }

        /**
         * This method returns the projection type.
         * @return The projection type code.
         */
        public int getType()
        {
                return 2;
        }

        /**
         * This method returns an array representing the projection parameters.
         * @param angularUnit The desired angular unit.
         * @param linearUnit The desired linear unit.
         * @return The parameter array.
         */
        public double[] getParamArray(AngularUnit angularUnit, LinearUnit linearUnit)
        {
                return new double[]
                {
                        angularUnit.convert(centralMeridian, m_AngularUnit),
                        angularUnit.convert(stdParallel, m_AngularUnit)
                };

        }

        /*
         * Private datamembers
         */

        // Projection parameters

        private double centralMeridian;   // in the projection's angular unit
        private double stdParallel;    // in the projection's angular unit

        // Angles

        private Angle centralMeridianAngle;    // equivalent to longitude of origin
        private Angle stdParallelAngle;

        // Precomputations

        private double semiMajor;
        private double centralMeridianRad;
        private double cosStdParallel;
        private double xScale;
        private double yScale;

        /*
        * Class methods
        */

        /**
         * This is a helper method that specifically computes constants used by the forward
         * and inverse projection methods
         */
        private void computeConstants()
        {
                // The standard parallel is clipped to a valid latitude before its cosine is taken;
                // at the poles the cosine is 0.
                cosStdParallel = Math.cos( AngularUnit.radian.convertClipY(stdParallel, m_AngularUnit) );
                // At a polar standard parallel the cosine is zero; 1.0 makes the projection behave
                // as if the standard parallel were the equator.
                if (cosStdParallel==0.0)
                { // Prevent division by zero
                        cosStdParallel = 1.0;
                }

                semiMajor = m_Ellipsoid.a();
                xScale = semiMajor * cosStdParallel;
                // x shrinks and y grows by the same factor, so their product stays a and area is
                // preserved; at 30 degrees xScale = 0.866a and yScale = 1.155a.
                yScale = semiMajor / cosStdParallel;
                // Central meridian in radians, subtracted from each longitude in forward and added
                // back in inverse.
                centralMeridianRad = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
        }

        // getScaleFactor

        /**
         * This method is used to determine the nominal scale factor at a specified
         * longitude and latitude.
         * @param longRadians The longitude of interest in the projection's angular unit.
         * @param latRadians The latitude of interest in the projection's angular unit.
         * @return The nominal scale factor.
         */
        public double getScaleFactor(double longRadians, double latRadians)
        {
                // Latitude is clipped before the cosine so out-of-range input still returns a
                // finite ratio.
                double cosLat = Math.cos( AngularUnit.radian.convertClipY(latRadians, m_AngularUnit));
                // At the poles the scale is unbounded; a large finite value is returned instead of
                // infinity.
                if (cosLat == 0.0)
                { // Prevent division by zero
                        return 1.0e9;
                }
                // Scale along a parallel is cos(stdParallel)/cos(lat), 1 on the standard parallel
                // and rising toward the poles.
                return cosStdParallel / cosLat;
        }



        // forward

        /**
         * This method converts iCount coordinates from spherical to planar coordinates.
         * @param srcCoords The input geographic coordinate array
         * @param srcOffset The input array offset
         * @param dstCoords The output projected coordinate array
         * @param dstOffset The output array offset
         * @param iCount The number of coordinates to convert
         */
        public void forward(
                double[] srcCoords, int srcOffset,
                double[] dstCoords, int dstOffset,
                int iCount)
        {
                double x, y;
                double longitude, latitude;

                while (iCount-- > 0)
                {
                        // move input coordinates to local variables
                        longitude = AngularUnit.radian.convertClipX(srcCoords[srcOffset++], m_AngularUnit);
                        latitude = AngularUnit.radian.convertClipY(srcCoords[srcOffset++], m_AngularUnit);

                        // Longitude is not wrapped after subtracting the central meridian, so x
                        // can exceed half the world width.
                        x = (longitude-centralMeridianRad) * xScale;
                        y = Math.sin(latitude) * yScale;

                        // store result in output array
                        dstCoords[dstOffset++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
                        // No false easting or northing is applied; the central meridian at the
                        // equator maps to (0, 0).
                        dstCoords[dstOffset++] = m_LinearUnit.convert(y, m_EllipsoidUnit);
                }
        }

        /**
         * This method converts iCount planar coordinates to spherical coordinates.
         * @param srcCoords The input projected coordinate array
         * @param srcOffset The input array offset
         * @param dstCoords The output geographic coordinate array
         * @param dstOffset The output array offset
         * @param iCount The number of coordinates to convert
         */
        public void inverse(
                double[] srcCoords, int srcOffset,
                double[] dstCoords, int dstOffset,
                int iCount
                )
        {
                double x, y;
                double longitude, latitude;

                while (iCount-- > 0)
                {
                        // move input coordinates to local variables
                        x = m_EllipsoidUnit.convert(srcCoords[srcOffset++], m_LinearUnit);
                        y = m_EllipsoidUnit.convert(srcCoords[srcOffset++], m_LinearUnit);

                        // Longitude is not wrapped back into range, so x beyond the map edge gives
                        // a longitude past plus or minus pi.
                        longitude = (x/xScale);
                        longitude += centralMeridianRad;
                        // y/yScale equals sin(latitude); clipping to -1..1 keeps asin defined for
                        // y beyond the poles, which map to plus or minus 90 degrees.
                        latitude = Math.asin(MathUtil.clip(y/yScale, -1.0, 1.0));

                        // store result in output array
                        dstCoords[dstOffset++] = m_AngularUnit.convert(longitude, AngularUnit.radian);
                        dstCoords[dstOffset++] = m_AngularUnit.convert(latitude, AngularUnit.radian);
                }
        }

} // END CLASS DEFINITION CylindricalEqualArea
