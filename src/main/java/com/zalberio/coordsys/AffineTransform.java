/*
 * Holds a two-dimensional affine map x' = a·x + b·y + c, y' = d·x + e·y + f together with its
 * precomputed inverse. Every constructor sets the six forward coefficients, then the identity
 * flag, then calls updateInverse, and the shown methods never change them afterwards, so the
 * inverse coefficients and invertible flag stay consistent with the forward ones. The coefficients
 * can come from explicit values, a rectangle-to-rectangle mapping, a least-squares fit to control
 * points, or the composition of two transforms. transform maps interleaved x,y arrays with either
 * coefficient set.
 */
package com.zalberio.coordsys;

import com.zalberio.util.DoubleRect;

import java.io.Serializable;

public final class AffineTransform implements Serializable {

    private double scaleX;
    private double shearX;
    private double translateX;
    private double shearY;
    private double scaleY;
    private double translateY;
    /**
     * Inverse coefficients in the same a–f order, filled by updateInverse; they hold meaningful
     * values only while invertible is true.
     */
    private double inverseScaleX;
    private double inverseShearX;
    private double inverseTranslateX;
    private double inverseShearY;
    private double inverseScaleY;
    private double inverseTranslateY;
    private boolean invertible;
    /**
     * True when all six coefficients exactly equal those of identity; transform and createInverse
     * take shortcuts on it.
     */
    private boolean identityFlag;
    public static final AffineTransform identity = new AffineTransform();
    private static final String degenerateMessage = "Degenerate control points";
    private static final String noninvertibleMessage = "Noninvertible affine transform";
    private static final String tooFewPointsMessage = "At least three control points required";
    /**
     * Letter names of the six coefficients, in the a–f order used by the constructors and
     * getCoefficients.
     */
    private static final String scaleXKey = "a";
    private static final String shearXKey = "b";
    private static final String translateXKey = "c";
    private static final String shearYKey = "d";
    private static final String scaleYKey = "e";
    private static final String translateYKey = "f";

    /**
     * Coefficients in the order x' = a·x + b·y + c, y' = d·x + e·y + f.
     */
    public AffineTransform(double a, double b, double c, double d, double e, double f) {
        scaleX = a;
        shearX = b;
        translateX = c;
        shearY = d;
        scaleY = e;
        translateY = f;
        identityFlag = this.equals(identity);
        updateInverse();
    }

    /**
     * Shear-free form: a and e scale x and y, and c and f are the offsets.
     */
    public AffineTransform(double a, double c, double e, double f) {
        this(a, 0.0, c, 0.0, e, f);
    }

    /**
     * Sets identityFlag directly instead of comparing against identity, because this constructor
     * is what builds identity while that field is still being initialised.
     */
    public AffineTransform() {
        scaleX = 1.0;
        shearX = 0.0;
        translateX = 0.0;
        shearY = 0.0;
        scaleY = 1.0;
        translateY = 0.0;
        identityFlag = true;
        updateInverse();
    }

    /**
     * Reads the first six entries in a–f order, the same layout getCoefficients writes.
     */
    public AffineTransform(double[] coefficients) {
        this(coefficients[0], coefficients[1], coefficients[2], coefficients[3], coefficients[4], coefficients[5]);
    }

    /**
     * Maps fromRect onto toRect axis by axis; a flip pairs the source maximum with the target
     * minimum. For example, x from 0..10 onto 0..100 with flipX gives scaleX = 100 / -10 = -10 and
     * translateX = 0 - (-10)·10 = 100, so 0 maps to 100 and 10 maps to 0.
     */
    public AffineTransform(DoubleRect fromRect, DoubleRect toRect, boolean flipX, boolean flipY) {
        scaleX = toRect.width() / (flipX ? -fromRect.width() : fromRect.width());
        shearX = 0.0;
        translateX = toRect.xmin - scaleX * (flipX ? fromRect.xmax : fromRect.xmin);
        shearY = 0.0;
        scaleY = toRect.height() / (flipY ? -fromRect.height() : fromRect.height());
        translateY = toRect.ymin - scaleY * (flipY ? fromRect.ymax : fromRect.ymin);
        identityFlag = this.equals(identity);
        updateInverse();
    }

    public AffineTransform(DoubleRect fromRect, DoubleRect toRect) {
        this(fromRect, toRect, false, false);
    }

    /**
     * Least-squares fit of the six coefficients to numPoints interleaved source and target pairs;
     * both arrays need 2·numPoints values. It throws when there are fewer than three points or
     * when the source points give no unique solution.
     */
    public AffineTransform(double[] fromPoints, double[] toPoints, int numPoints) throws Exception {
        if (numPoints < 3) {
            throw new Exception("At least three control points required");
        } else {
            double sumFrom = 0.0;
            double sumTo = 0.0;

            int i;
            for (i = 0; i < numPoints; ++i) {
                // sumTo also adds source y values, so av and bv are the centroid of the source
                // points alone.
                sumFrom += fromPoints[i * 2];
                sumTo += fromPoints[i * 2 + 1];
            }

            double av = sumFrom / numPoints;
            double bv = sumTo / numPoints;
            double[] ave = new double[10];

            for (i = 0; i < numPoints; ++i) {
                double fx = fromPoints[i * 2];
                double fy = fromPoints[i * 2 + 1];
                double tx = toPoints[i * 2];
                double ty = toPoints[i * 2 + 1];
                // Entries 1–3 are centred sums of squares and cross-products of the source
                // coordinates, 4–7 pair the centred source coordinates with the displacements
                // tx−fx and ty−fy, and 8–9 total the displacements.
                ave[1] += (fx - av) * (fy - bv);
                ave[2] += (fy - bv) * (fy - bv);
                ave[3] += (fx - av) * (fx - av);
                ave[4] += (fy - bv) * (ty - fy);
                ave[5] += (fx - av) * (tx - fx);
                ave[6] += (fx - av) * (ty - fy);
                ave[7] += (fy - bv) * (tx - fx);
                ave[8] += tx - fx;
                ave[9] += ty - fy;
            }

            // A zero sum of squares means every source point shares one x value or one y value.
            if (ave[2] != 0.0 && ave[3] != 0.0) {
                double p = ave[1] / ave[2];
                double q = ave[1] / ave[3];
                double bc = ave[3] - p * ave[1];
                // bc and ae are the pivots left after eliminating one normal equation; either one
                // is zero only when the source points are collinear.
                if (bc == 0.0) {
                    throw new Exception("Degenerate control points");
                } else {
                    double bd = ave[6] - p * ave[4];
                    this.shearY = bd / bc;
                    double ae = ave[2] - q * ave[1];
                    if (ae == 0.0) {
                        throw new Exception("Degenerate control points");
                    } else {
                        double ac = ave[7] - q * ave[5];
                        this.shearX = ac / ae;
                        // The scales are fitted as 1 plus a correction, because the sums use
                        // displacements rather than target coordinates.
                        this.scaleY = 1.0 - p * this.shearY + ave[4] / ave[2];
                        this.scaleX = 1.0 - q * this.shearX + ave[5] / ave[3];
                        // These translations make the fitted map carry the source centroid onto
                        // the centroid of the target points.
                        this.translateX = ave[8] / numPoints + av - this.scaleX * av - this.shearX * bv;
                        this.translateY = ave[9] / numPoints + bv - this.scaleY * bv - this.shearY * av;
                        this.identityFlag = this.equals(identity);
                        this.updateInverse();
                    }
                }
            } else {
                throw new Exception("Degenerate control points");
            }
        }
    }

    /**
     * Composition: the result equals applying A first and then B. For example, A scaling x by 2
     * and B adding 5 to x give x' = 2x + 5.
     */
    public AffineTransform(AffineTransform A, AffineTransform B) {
        scaleX = B.scaleX * A.scaleX + B.shearX * A.shearY;
        shearX = B.scaleX * A.shearX + B.shearX * A.scaleY;
        translateX = B.scaleX * A.translateX + B.shearX * A.translateY + B.translateX;
        shearY = B.shearY * A.scaleX + B.scaleY * A.shearY;
        scaleY = B.shearY * A.shearX + B.scaleY * A.scaleY;
        translateY = B.shearY * A.translateX + B.scaleY * A.translateY + B.translateY;
        identityFlag = this.equals(identity);
        updateInverse();
    }

    private void updateInverse() {
        if (identityFlag) {
            invertible = true;
            inverseScaleX = scaleX;
            inverseShearX = shearX;
            inverseTranslateX = translateX;
            inverseShearY = shearY;
            inverseScaleY = scaleY;
            inverseTranslateY = translateY;
        } else {
            // Standard 2×2 inverse. For example, a = e = 2, c = 10 and the rest 0 give det = 4,
            // inverse a = 0.5 and inverse c = -20/4 = -5, so x = 10 → 30 → 10.
            double det = scaleX * scaleY - shearX * shearY;
            if (det == 0.0) {
                // With a zero determinant the inverse fields are not set, and createInverse and
                // inverse-direction transform calls throw.
                invertible = false;
            } else {
                invertible = true;
                inverseScaleX = scaleY / det;
                inverseShearX = -shearX / det;
                inverseTranslateX = (shearX * translateY - translateX * scaleY) / det;
                inverseShearY = -shearY / det;
                inverseScaleY = scaleX / det;
                inverseTranslateY = (translateX * shearY - scaleX * translateY) / det;
            }
        }

    }

    public boolean isInvertible() {
        return invertible;
    }

    public boolean isIdentity() {
        return identityFlag;
    }

    /**
     * True only when both shear terms are exactly zero.
     */
    public boolean isLinear() {
        return shearX == 0.0 && shearY == 0.0;
    }

    public void getCoefficients(double[] array) {
        array[0] = scaleX;
        array[1] = shearX;
        array[2] = translateX;
        array[3] = shearY;
        array[4] = scaleY;
        array[5] = translateY;
    }

    public AffineTransform createInverse() throws Exception {
        if (!invertible) {
            throw new Exception("Noninvertible affine transform");
        } else {
            // An identity transform returns the shared identity instance instead of a new object.
            return identityFlag ? identity : new AffineTransform(inverseScaleX, inverseShearX, inverseTranslateX, inverseShearY, inverseScaleY, inverseTranslateY);
        }
    }

    public void forward(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints) {
        // Goes through safeTransform, so any exception from transform, such as an array index
        // error, is caught and discarded.
        this.safeTransform(fromPoints, fromStart, toPoints, toStart, numPoints, true);
    }

    /**
     * Throws when the transform is not invertible, before any output is written.
     */
    public void inverse(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints) throws Exception {
        this.transform(fromPoints, fromStart, toPoints, toStart, numPoints, false);
    }

    /**
     * Like inverse, but exceptions are swallowed; on a noninvertible transform toPoints is left
     * untouched.
     */
    public void safeInverse(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints) {
        this.safeTransform(fromPoints, fromStart, toPoints, toStart, numPoints, false);
    }

    public void safeTransform(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints, boolean isForward) {
        try {
            this.transform(fromPoints, fromStart, toPoints, toStart, numPoints, isForward);
        } catch (Exception e) {
        }

    }

    /**
     * Points are interleaved x,y pairs. Each pair is read before it is written, so the source and
     * target may be the same array at the same offset.
     */
    public void transform(double[] fromPoints, int fromStart, double[] toPoints, int toStart, int numPoints, boolean isForward) throws Exception {
        if (identityFlag) {
            // The identity copies 2·numPoints values unchanged in either direction, without
            // checking invertible.
            System.arraycopy(fromPoints, fromStart, toPoints, toStart, 2 * numPoints);
        } else {
            double a;
            double b;
            double c;
            double d;
            double e;
            double f;
            if (isForward) {
                a = scaleX;
                b = shearX;
                c = translateX;
                d = shearY;
                e = scaleY;
                f = translateY;
            } else {
                if (!invertible) {
                    throw new Exception("Noninvertible affine transform");
                }

                a = inverseScaleX;
                b = inverseShearX;
                c = inverseTranslateX;
                d = inverseShearY;
                e = inverseScaleY;
                f = inverseTranslateY;
            }

            while(numPoints-- > 0) {
                double x = fromPoints[fromStart++];
                double y = fromPoints[fromStart++];
                toPoints[toStart++] = a * x + b * y + c;
                toPoints[toStart++] = d * x + e * y + f;
            }
        }

    }

    public boolean equals(Object that) {
        return that instanceof AffineTransform ? this.equals((AffineTransform)that) : false;
    }

    public boolean equals(AffineTransform that) {
        return this.equivalent(that);
    }

    /**
     * Compares all six coefficients by exact double equality; the inverse fields and flags are not
     * compared because they derive from these.
     */
    public boolean equivalent(AffineTransform that) {
        return this == that || scaleX == that.scaleX && shearX == that.shearX && translateX == that.translateX && shearY == that.shearY && scaleY == that.scaleY && translateY == that.translateY;
    }
}
