// Stand-in for fftlib's Complex (a complex number for the FFT), written from its callers: the
// recorder stand-in's FFT and api/AppUtils.kt use only the constructor, re() and im().
package fftlib;

public class Complex {

    private final double re;
    private final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }
}
