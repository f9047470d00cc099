/*
 * Stand-in for libFaceDetector.so, the maker's face-detection engine behind
 * com.ixnerel.FaceDetector.FaceDetector, which can't be had here. It finds no real faces: it
 * counts one face in a frame whose luminance (Y) plane is bright enough on average and none in a
 * dark one (a covered camera), so tracking follows the frames it is fed.
 */
#include <jni.h>

/* Mean Y (0..255) above which a frame counts as showing a face. */
#define BRIGHT_MEAN 60

static jint frameWidth;
static jint frameHeight;
static jint maxFaceCount;

JNIEXPORT void JNICALL Java_com_ixnerel_FaceDetector_FaceDetector_init(JNIEnv *env, jobject thiz,
        jint width, jint height, jint minDis, jint maxDis, jint maxFaces) {
    frameWidth = width;
    frameHeight = height;
    maxFaceCount = maxFaces;
}

/* data is an NV21 frame: its first width*height bytes are the Y plane. */
JNIEXPORT jint JNICALL Java_com_ixnerel_FaceDetector_FaceDetector_findFaces(JNIEnv *env, jobject thiz,
        jbyteArray data, jobjectArray faces) {
    jsize size = frameWidth * frameHeight;
    jbyte *y;
    unsigned long long sum = 0;
    jsize i;

    if (data == NULL || size <= 0 || maxFaceCount <= 0 || (*env)->GetArrayLength(env, data) < size) {
        return 0;
    }
    y = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
    if (y == NULL) {
        return 0;
    }
    for (i = 0; i < size; i++) {
        sum += (unsigned char) y[i];
    }
    (*env)->ReleasePrimitiveArrayCritical(env, data, y, JNI_ABORT);
    return sum > (unsigned long long) BRIGHT_MEAN * size ? 1 : 0;
}

/* Forgets the frame size, so nothing is found until init runs again. */
JNIEXPORT void JNICALL Java_com_ixnerel_FaceDetector_FaceDetector_nativeRelease(JNIEnv *env, jclass cls) {
    frameWidth = 0;
    frameHeight = 0;
    maxFaceCount = 0;
}
