/*
 * Stand-in for libmyGLUtils.so, the maker's manual-calibration library behind
 * com.ixnerel.ManualCalib.glutils.myGLUtils, which can't be had here. The base view set is the
 * base view read; no camera or GL work is done, so the measured values read 0.
 */
#include <jni.h>

static jint baseView;

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_init(JNIEnv *env, jclass cls,
        jdouble cx, jdouble cy, jint w, jint h) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_stop(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_readFrame(JNIEnv *env, jclass cls) {
}

JNIEXPORT jfloat JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getAngle(JNIEnv *env, jclass cls) {
    return 0.0f;
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_autoSwitch(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getd(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getdis(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getx(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_gety(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getBaseView(JNIEnv *env, jclass cls) {
    return baseView;
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_texImage2D(JNIEnv *env, jclass cls,
        jint arr, jint arralen, jfloat piexUnit, jfloat sample, jfloat screenSample) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_mPiex(JNIEnv *env, jclass cls, jint w, jint h) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_setBaseView(JNIEnv *env, jclass cls, jint bv) {
    baseView = bv;
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_takep(JNIEnv *env, jclass cls) {
}

JNIEXPORT jfloat JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_getGWidth(JNIEnv *env, jclass cls) {
    return 0.0f;
}

JNIEXPORT void JNICALL Java_com_ixnerel_ManualCalib_glutils_myGLUtils_save(JNIEnv *env, jclass cls) {
}
