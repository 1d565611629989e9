/*
 * Holds a complex number whose arithmetic methods change it in place and return this, so calls
 * chain; for example, a.add(b).mult(2.0) changes a itself.
 */
package com.zalberio.util;

import java.io.Serializable;

/**
 * A mutable complex number. Arithmetic operations modify this instance
 * and return it.
 * 
 */
public  class ComplexNumber implements Serializable {

    protected double re;
    protected double im;

    public ComplexNumber(double real, double imaginary) {
        re = real;
        im = imaginary;
    }

    public ComplexNumber() {
        this(0.0, 0.0);
    }

    public void set(double real, double imaginary) {
        re = real;
        im = imaginary;
    }

    public void set(ComplexNumber num) {
        re = num.re;
        im = num.im;
    }

    public boolean equals(ComplexNumber num) {
        // Compares both parts with ==, so a NaN part never matches and 0.0 equals -0.0.
        return (re == num.re) && (im == num.im);
    }

    public Object clone() {
        return new ComplexNumber(re, im);
    }

    public double getReal() {
        return re;
    }

    public double getImaginary() {
        return im;
    }

    public boolean isReal() {
        return im == 0.0;
    }

    public ComplexNumber add(double real) {
        re += real;
        return this;
    }

    public ComplexNumber add(ComplexNumber num) {
        re += num.re;
        im += num.im;
        return this;
    }

    public ComplexNumber mult(double scalar) {
        re *= scalar;
        im *= scalar;
        return this;
    }

    public ComplexNumber mult(ComplexNumber num) {
        // The old real part is saved because the new imaginary part still needs it; for example,
        // (1+2i)(3+4i) gives re = 3-8 = -5 and im = 4+6 = 10.
        double tmp = re;
        re = tmp * num.re - im * num.im;
        im = tmp * num.im + im * num.re;
        return this;
    }

    public ComplexNumber div(ComplexNumber num) {
        double tmp = re;
        // Divides through by the larger-magnitude part of the divisor so the ratio's magnitude
        // stays at most 1; for example, (1+2i)/(3+4i) takes the else branch: ratio 0.75, denom
        // 6.25, re 0.44, im 0.08. A zero divisor yields NaN parts.
        if (Math.abs(num.im) < Math.abs(num.re)) {
            double ratio = num.im / num.re;
            double denom = num.re + num.im * ratio;
            re = (re + im * ratio) / denom;
            im = (im - tmp * ratio) / denom;
        } else {
            double ratio = num.re / num.im;
            double denom = num.im + num.re * ratio;
            re = (re * ratio + im) / denom;
            im = (im * ratio - tmp) / denom;
        }
        return this;
    }

    public double norm() {
        return Math.sqrt(re * re + im * im);
    }
}
