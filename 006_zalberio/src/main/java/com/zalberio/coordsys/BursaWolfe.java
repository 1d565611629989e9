/*
 * Shifts geographic coordinates from one datum to another with a small-angle Bursa-Wolfe style
 * formula applied directly to longitude and latitude. The constructor precomputes one parameter
 * set for each direction by passing the two coordinate systems to Constants in each order. forward
 * and inverse pick one set and call transform. Each point is read as an interleaved
 * longitude/latitude pair in the source angular unit, corrected in radians, and written in the
 * target unit.
 */
package com.zalberio.coordsys;

import com.zalberio.util.MathUtil;

/**
 * BursaWolfe class representing the Bursa-Wolfe equations for transformation between two geographic coordinate systems.
 */
public class BursaWolfe extends GeographicTransform {

    /**
     * Built from (from, to), and every datum difference in it is from-minus-to, so the inverse set
     * built from (to, from) holds the negated shifts, rotations and scale.
     */
    private BursaWolfe.Constants forwardConstants;
    private BursaWolfe.Constants inverseConstants;

    public BursaWolfe(GeographicCoordinateSystem fromCoordSys, GeographicCoordinateSystem toCoordSys) {
        super ("Bursa-Wolfe", fromCoordSys, toCoordSys);
        this.forwardConstants = new BursaWolfe.Constants(fromCoordSys, toCoordSys);
        this.inverseConstants = new BursaWolfe.Constants(toCoordSys, fromCoordSys);
    }

    public void forward(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints) {
        this.transform(fromPoints, fromStart, toPoints, toStart, numPoints, true);
    }

    public void inverse(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints) {
        this.transform(fromPoints, fromStart, toPoints, toStart, numPoints, false);
    }

    /**
     * Reads numPoints longitude-first pairs from fromStart and writes them from toStart; both
     * values of a pair are read before either is written, so source and target may be the same
     * array at the same offset.
     */
    public void transform(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints, boolean isForward) {
        com.zalberio.unit.AngularUnit toUnits = com.zalberio.unit.AngularUnit.radian;
        BursaWolfe.Constants c = isForward ? this.forwardConstants : this.inverseConstants;
        com.zalberio.unit.AngularUnit fromUnits = c.sourceUnit;
        com.zalberio.unit.AngularUnit targetUnits = c.targetUnit;
        double lon0 = c.sourceMeridianRad;
        double lon1 = c.targetMeridianRad;
        double a = c.sourceSemiMajor;
        // The scale difference enters the formulas only multiplied by the source eccentricity
        // squared.
        double c1 = c.scaleDiff * c.eccentricitySquared;
        double b1 = c.shiftXDiff;
        double b2 = c.shiftYDiff;
        double b3 = c.shiftZDiff;
        // Rotation about Y feeds d2, rotation about X feeds d3 and rotation about Z feeds d1, the
        // short names used in the formulas below.
        double d2 = c.rotateYRad;
        double d3 = c.rotateXRad;
        double d1 = c.rotateZRad;
        double f = c.flatteningTerm;
        // When all three rotations and the scale difference are exactly zero, the shorter
        // pure-shift formulas run; they equal the general ones with those terms dropped.
        boolean isTranslation = c.isTranslationOnly;

        while(numPoints-- > 0) {
            // Adding the source prime meridian makes the formulas work on longitudes from the zero
            // meridian; the target meridian is subtracted again on output.
            double lon = toUnits.convert(fromPoints[fromStart++], fromUnits) + lon0;
            // Latitude is clipped between -89.9 and 89.9 during conversion; cosLat divides
            // deltaLon below and would reach zero at a pole.
            double lat = toUnits.convertClip(fromPoints[fromStart++], fromUnits, -89.9, 89.9);
            double sinLat = Math.sin(lat);
            double cosLat = Math.cos(lat);
            double sinLon = Math.sin(lon);
            double cosLon = Math.cos(lon);
            double deltaLon;
            double deltaLat;
            if (isTranslation) {
                // Both corrections come out in radians: the shifts are divided by the source
                // semi-major axis in metres, and for longitude also by cosLat.
                deltaLat = (-b1 * sinLat * cosLon - b2 * sinLat * sinLon + b3 * cosLat) / a;
                deltaLon = (-b1 * sinLon + b2 * cosLon) / (a * cosLat);
            } else {
                // Rotation and scale terms are multiplied by a and then divided back out with the
                // shifts, so they add to the angle as plain radians.
                deltaLat = (-b1 * sinLat * cosLon - b2 * sinLat * sinLon + b3 * cosLat + (d2 * cosLon - d3 * sinLon - c1 * sinLat * cosLat) * a) / a;
                deltaLon = (-b1 * sinLon + b2 * cosLon + (-d1 * cosLat + d2 * sinLat * sinLon + d3 * sinLat * cosLon) * a) / (a * cosLat);
            }

            toPoints[toStart++] = targetUnits.convertClipX(lon + deltaLon - lon1, toUnits);
            // Latitude also gets sinLat times cosLat times the combined axis and flattening term;
            // longitude gets no such term.
            toPoints[toStart++] = targetUnits.convertClipY(lat + deltaLat + sinLat * cosLat * f, toUnits);
        }

    }

    /**
     * Per-direction parameters, read once from the two coordinate systems so that transform only
     * reads fields.
     */
    private static class Constants {

        com.zalberio.unit.AngularUnit sourceUnit;
        com.zalberio.unit.AngularUnit targetUnit;
        double sourceMeridianRad;
        double targetMeridianRad;
        double sourceSemiMajor;
        double eccentricitySquared;
        double semiMajorDiff;
        double flatteningDiff;
        double shiftXDiff;
        double shiftYDiff;
        double shiftZDiff;
        double rotateXRad;
        double rotateYRad;
        double rotateZRad;
        double scaleDiff;
        double flatteningTerm;
        boolean isTranslationOnly;

        Constants(GeographicCoordinateSystem fromCoordSys, GeographicCoordinateSystem toCoordSys) {
            this.sourceUnit = fromCoordSys.getAngularUnit();
            this.targetUnit = toCoordSys.getAngularUnit();
            this.sourceMeridianRad = com.zalberio.unit.AngularUnit.radian.convert(fromCoordSys.getPrimeMeridian().getLongitude(), fromCoordSys.getPrimeMeridian().getAngularUnit());
            this.targetMeridianRad = com.zalberio.unit.AngularUnit.radian.convert(toCoordSys.getPrimeMeridian().getLongitude(), toCoordSys.getPrimeMeridian().getAngularUnit());
            HorizontalDatum fromDatum = fromCoordSys.getHorizontalDatum();
            HorizontalDatum toDatum = toCoordSys.getHorizontalDatum();
            Ellipsoid sourceEllipsoid = fromDatum.getEllipsoid();
            Ellipsoid targetEllipsoid = toDatum.getEllipsoid();
            // Both semi-major axes are converted to metres before their difference is taken.
            this.sourceSemiMajor = com.zalberio.unit.LinearUnit.meter.convert(sourceEllipsoid.a(), sourceEllipsoid.getAxisUnit());
            this.eccentricitySquared = sourceEllipsoid.e2();
            this.semiMajorDiff = com.zalberio.unit.LinearUnit.meter.convert(targetEllipsoid.a(), targetEllipsoid.getAxisUnit()) - this.sourceSemiMajor;
            this.flatteningDiff = targetEllipsoid.f() - sourceEllipsoid.f();
            this.shiftXDiff = fromDatum.getShiftX() - toDatum.getShiftX();
            this.shiftYDiff = fromDatum.getShiftY() - toDatum.getShiftY();
            this.shiftZDiff = fromDatum.getShiftZ() - toDatum.getShiftZ();
            // The rotation difference is divided by 3600 and then taken from degrees to radians,
            // so it is read as seconds of arc: a difference of 3600 gives 1 degree, about 0.017453
            // radians.
            this.rotateXRad = MathUtil.degreesToRadians((fromDatum.getRotateX() - toDatum.getRotateX()) / 3600.0);
            this.rotateYRad = MathUtil.degreesToRadians((fromDatum.getRotateY() - toDatum.getRotateY()) / 3600.0);
            this.rotateZRad = MathUtil.degreesToRadians((fromDatum.getRotateZ() - toDatum.getRotateZ()) / 3600.0);
            // The scale difference is multiplied by 1.0E-6, so it is read as parts per million: a
            // difference of 2.5 gives 2.5E-6.
            this.scaleDiff = (fromDatum.getScaleAdjust() - toDatum.getScaleAdjust()) * 1.0E-6;
            this.isTranslationOnly = this.rotateXRad == 0.0 && this.rotateYRad == 0.0 && this.rotateZRad == 0.0 && this.scaleDiff == 0.0;
            // e2 times the axis difference over a, plus twice the flattening difference; with a
            // difference of 100 m, a = 6378137 m and e2 ≈ 0.00669, the first part is about
            // 1.05E-7.
            this.flatteningTerm = this.eccentricitySquared * this.semiMajorDiff / this.sourceSemiMajor + 2.0 * this.flatteningDiff;
        }
    }
}
