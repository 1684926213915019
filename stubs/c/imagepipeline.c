/* Stand-in for Fresco's libimagepipeline.so, which has no host build: the six NativeMemoryChunk functions Fresco calls, on malloc. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#define F(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name
JNIEXPORT jlong JNICALL F(nativeAllocate)(JNIEnv *env, jclass c, jint size) { return (jlong)(intptr_t)malloc(size); }
JNIEXPORT void JNICALL F(nativeFree)(JNIEnv *env, jclass c, jlong p) { free((void *)(intptr_t)p); }
JNIEXPORT void JNICALL F(nativeCopyToByteArray)(JNIEnv *env, jclass c, jlong p, jbyteArray a, jint off, jint n) { (*env)->SetByteArrayRegion(env, a, off, n, (jbyte *)(intptr_t)p); }
JNIEXPORT void JNICALL F(nativeCopyFromByteArray)(JNIEnv *env, jclass c, jlong p, jbyteArray a, jint off, jint n) { (*env)->GetByteArrayRegion(env, a, off, n, (jbyte *)(intptr_t)p); }
JNIEXPORT void JNICALL F(nativeMemcpy)(JNIEnv *env, jclass c, jlong d, jlong s, jint n) { memmove((void *)(intptr_t)d, (void *)(intptr_t)s, n); }
JNIEXPORT jbyte JNICALL F(nativeReadByte)(JNIEnv *env, jclass c, jlong p) { return *(jbyte *)(intptr_t)p; }
