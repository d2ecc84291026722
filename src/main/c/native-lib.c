/* The app's native library: the backend's base address and the three parts of the XOR key.
 * Both come from a setting that the stand-in backend reads too: ZALBETRO_BACKEND (base address)
 * and ZALBETRO_KEY (the whole key), with loopback defaults. The other natives stay declared only. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *setting(const char *name, const char *fallback) {
  const char *value = getenv(name);
  return (value != NULL && *value != '\0') ? value : fallback;
}

static jstring key_part(JNIEnv *env, int part) {
  const char *key = setting("ZALBETRO_KEY", "local-stand-in-xor-key");
  size_t n = strlen(key), third = n / 3;
  size_t from = part * third, to = part == 2 ? n : from + third;
  char buf[512];
  size_t len = to - from < sizeof buf - 1 ? to - from : sizeof buf - 1;
  memcpy(buf, key + from, len);
  buf[len] = '\0';
  return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_zalbetro_fast_api_RequestManager_JalUdec(JNIEnv *env, jclass cls) {
  return (*env)->NewStringUTF(env, setting("ZALBETRO_BACKEND", "http://127.0.0.1:18095"));
}

JNIEXPORT jstring JNICALL Java_com_zalbetro_fast_api_RequestManager_JalUlun(JNIEnv *env, jclass cls) {
  return key_part(env, 0);
}

JNIEXPORT jstring JNICALL Java_com_zalbetro_fast_api_RequestManager_JalUlunr(JNIEnv *env, jclass cls) {
  return key_part(env, 1);
}

JNIEXPORT jstring JNICALL Java_com_zalbetro_fast_api_RequestManager_JalUlunf(JNIEnv *env, jclass cls) {
  return key_part(env, 2);
}
