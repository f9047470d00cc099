/*
 * Stand-in for libDrawVideoC.so, the maker's renderer behind com.ixnerel.Holography.RenderDrawByC,
 * which can't be had here. Drawing does nothing and every call returns 0.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_drawRender2D(JNIEnv *env, jclass cls,
        jint aPosition, jint aTextureCoord) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_drawRender2DR(JNIEnv *env, jclass cls,
        jint aPosition, jint aTextureCoord) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_drawRender2DBottom(JNIEnv *env, jclass cls,
        jint aPosition, jint aTextureCoord) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_drawRender2DTop(JNIEnv *env, jclass cls,
        jint aPosition, jint aTextureCoord) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_drawRender(JNIEnv *env, jclass cls,
        jint aPosition, jint aTextureCoord) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_Holography_RenderDrawByC_setPercent(JNIEnv *env, jclass cls,
        jfloat wper, jfloat hper) {
    return 0;
}
