/* libupdatesdk: keeps the native variable of com.sdk.platform.Platform. */
#include <jni.h>

static jint nativeVariable = 0;

JNIEXPORT jint JNICALL Java_com_sdk_platform_Platform_getVariableToNative(JNIEnv *env, jclass cls) {
	return nativeVariable;
}

JNIEXPORT void JNICALL Java_com_sdk_platform_Platform_setVariableToNative(JNIEnv *env, jclass cls, jint value) {
	nativeVariable = value;
}
