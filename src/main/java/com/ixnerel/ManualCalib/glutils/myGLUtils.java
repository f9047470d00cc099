/*
 * Static bridge to the native myGLUtils library: every method is a native declaration with no Java
 * body, so behaviour, call order and threading live in the library. init takes two double
 * coordinates plus an integer width and height.
 */
package com.ixnerel.ManualCalib.glutils;

public class myGLUtils {

    public static native void init(double cx, double cy, int w, int h);

    public static native void stop();

    public static native void readFrame();

    public static native float getAngle();

    public static native void autoSwitch();

    public static native int getd();

    public static native int getdis();

    public static native int getx();

    public static native int gety();

    public static native int getBaseView();

    public static native void texImage2D(int arr, int arralen, float piexUnit, float sample, float screenSample);

    public static native void mPiex(int w, int h);

    public static native void setBaseView(int bv);

    public static native void takep();

    public static native float getGWidth();

    public static native void save();

    static {
        // Runs at class initialization, so the library is loaded before any native method here is
        // invoked.
        System.loadLibrary("myGLUtils");
    }
}
