/*
 * Stand-in for libDecrypt.so, the maker's licence and shader-program library behind
 * com.ixnerel.NativeUtility.Decrypt, which can't be had here. It holds no licence and always
 * refuses: the remote load gives an empty seed, the local load and activation return a negative
 * code, nativeDecrypt decodes nothing (empty string). Program handles are 0; the EGL calls do
 * nothing.
 */
#include <jni.h>

#define REFUSED (-1)

JNIEXPORT jbyteArray JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeLoadFromRemote(JNIEnv *env, jclass cls,
        jstring licenseCode, jint licenseType, jstring deviceId, jstring path) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeLoadFromLocal(JNIEnv *env, jclass cls,
        jbyteArray liceData, jstring deviceId, jstring path) {
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeActivateOp(JNIEnv *env, jclass cls,
        jint width, jint height) {
    return REFUSED;
}

JNIEXPORT void JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeOnEGLCreate(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeOnEGLDestroy(JNIEnv *env, jclass cls) {
}

JNIEXPORT jstring JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeDecrypt(JNIEnv *env, jclass cls,
        jstring qrcode, jint qrLength, jint keyLength, jstring key) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_nativeGetProgram(JNIEnv *env, jclass cls, jint width) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender2DPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender2DHalfPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender3DPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender3DsxPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRenderVideoPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRenderVideo2DPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRenderPicPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRenderCameraPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender2DTo3DPorgram(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnerel_NativeUtility_Decrypt_NativeRender2DTo3DPorgramPic(JNIEnv *env, jclass cls) {
    return 0;
}
