/*
 * Stand-in for libFFTEmTest.so, the maker's holography engine behind
 * com.ixnerel.Holography.Holography, which can't be had here. It keeps the calibration values:
 * each setter's value comes back from its getter, values never set read 0. It draws and
 * measures nothing: init, update, save and the raster calls do nothing, texture handles are 0.
 */
#include <jni.h>

static jfloat angle;
static jfloat gratingWidth;
static jint baseView;
static jint diaphragmOne;
static jint diaphragmTwo;

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_HolographyInit(JNIEnv *env, jclass cls,
        jint screenWidth, jint screenHeight) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_deinitHolography(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_sendDelt(JNIEnv *env, jclass cls, jint data) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_setAngle(JNIEnv *env, jclass cls, jfloat mangle) {
    angle = mangle;
}

JNIEXPORT jfloat JNICALL Java_com_ixnerel_Holography_Holography_getAngle(JNIEnv *env, jclass cls) {
    return angle;
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_setGWidth(JNIEnv *env, jclass cls, jfloat gWidth) {
    gratingWidth = gWidth;
}

JNIEXPORT jfloat JNICALL Java_com_ixnerel_Holography_Holography_getGWidth(JNIEnv *env, jclass cls) {
    return gratingWidth;
}

/* Returns the raster texture handle, which is 0 here. */
JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_calRaserWidth(JNIEnv *env, jclass cls,
        jfloat gaidian, jfloat holoSize) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_update(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_save(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_getBaseView(JNIEnv *env, jclass cls) {
    return baseView;
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_setBaseView(JNIEnv *env, jclass cls, jint data) {
    baseView = data;
}

/* No eye tracking runs here, so the viewer's distance and position read 0. */
JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_getdis(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_getx(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_gety(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_setDiaphragmOne(JNIEnv *env, jclass cls, jint num) {
    diaphragmOne = num;
}

JNIEXPORT void JNICALL Java_com_ixnerel_Holography_Holography_setDiaphragmTwo(JNIEnv *env, jclass cls, jint num) {
    diaphragmTwo = num;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_initRaserData(JNIEnv *env, jclass cls,
        jint width, jint height) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_Holography_updateRaserTexture(JNIEnv *env, jclass cls) {
    return 0;
}
