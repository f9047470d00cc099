/*
 * Stand-in for libJudge3D.so, the maker's 3D-format detector behind
 * com.ixnerel.NativeUtility.Judge3D, which can't be had here. It samples a grid of the bitmap's
 * pixels and compares halves: 1 (side by side) when the left and right halves nearly match,
 * 2 (top and bottom) when the top and bottom halves nearly match, else 0 (2D). A null, tiny or
 * flat (single-colour) bitmap is 0, as a blank frame holds no stereo pair.
 */
#include <jni.h>
#include <stdlib.h>

/* Grid of samples taken over one half. */
#define GRID 32
/* Mean difference per colour channel (0..255) under which two halves nearly match. */
#define MATCH_DIFF 16
/* Luminance spread (0..255) under which the sampled bitmap counts as flat. */
#define FLAT_SPREAD 8

#define RESULT_2D 0
#define RESULT_SIDE_BY_SIDE 1
#define RESULT_TOP_BOTTOM 2

static int channelDiff(jint a, jint b) {
    return abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff))
            + abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff))
            + abs((a & 0xff) - (b & 0xff));
}

static int luma(jint c) {
    return (((c >> 16) & 0xff) * 3 + ((c >> 8) & 0xff) * 6 + (c & 0xff)) / 10;
}

/*
 * Compares a GRID x GRID sample of the region [0,w) x [0,h) with the same region moved by
 * (dx, dy). Returns 1 when they nearly match. Tracks the luminance range seen in *lo and *hi.
 */
static int halvesMatch(JNIEnv *env, jobject bitmap, jmethodID getPixel, jint w, jint h, jint dx, jint dy,
        int *lo, int *hi) {
    long long total = 0;
    int gx, gy;

    for (gy = 0; gy < GRID; gy++) {
        jint y = (jint) ((long long) h * (2 * gy + 1) / (2 * GRID));
        for (gx = 0; gx < GRID; gx++) {
            jint x = (jint) ((long long) w * (2 * gx + 1) / (2 * GRID));
            jint a = (*env)->CallIntMethod(env, bitmap, getPixel, x, y);
            jint b;
            int la, lb;
            if ((*env)->ExceptionCheck(env)) {
                return 0;
            }
            b = (*env)->CallIntMethod(env, bitmap, getPixel, x + dx, y + dy);
            if ((*env)->ExceptionCheck(env)) {
                return 0;
            }
            la = luma(a);
            lb = luma(b);
            total += channelDiff(a, b);
            if (la < *lo) *lo = la;
            if (la > *hi) *hi = la;
            if (lb < *lo) *lo = lb;
            if (lb > *hi) *hi = lb;
        }
    }
    return total < (long long) MATCH_DIFF * 3 * GRID * GRID;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Judge3D_nativeJudge3D(JNIEnv *env, jclass cls, jobject bitmap) {
    jclass bitmapClass;
    jmethodID getWidth, getHeight, getPixel;
    jint width, height;
    int lo = 255, hi = 0;
    int sideBySide, topBottom;

    if (bitmap == NULL) {
        return RESULT_2D;
    }
    bitmapClass = (*env)->GetObjectClass(env, bitmap);
    getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    getPixel = (*env)->GetMethodID(env, bitmapClass, "getPixel", "(II)I");
    (*env)->DeleteLocalRef(env, bitmapClass);
    width = (*env)->CallIntMethod(env, bitmap, getWidth);
    if ((*env)->ExceptionCheck(env)) {
        return RESULT_2D;
    }
    height = (*env)->CallIntMethod(env, bitmap, getHeight);
    if ((*env)->ExceptionCheck(env) || width < 2 || height < 2) {
        return RESULT_2D;
    }

    sideBySide = halvesMatch(env, bitmap, getPixel, width / 2, height, width / 2, 0, &lo, &hi);
    if ((*env)->ExceptionCheck(env)) {
        return RESULT_2D;
    }
    topBottom = halvesMatch(env, bitmap, getPixel, width, height / 2, 0, height / 2, &lo, &hi);
    if ((*env)->ExceptionCheck(env) || hi - lo < FLAT_SPREAD) {
        return RESULT_2D;
    }
    return sideBySide ? RESULT_SIDE_BY_SIDE : topBottom ? RESULT_TOP_BOTTOM : RESULT_2D;
}
