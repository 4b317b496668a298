/*
 * JNI helpers: logging through android.util.Log, bitmap pixels through Bitmap.getPixels and
 * Bitmap.setPixels (no NDK graphics library), and reading a whole file.
 */
#include "dsc.h"

#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

void dsc_log_error(JNIEnv *env, const char *fmt, ...)
{
    char msg[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);

    /* Keep an exception that is already pending; Log.e is called only with a clean state. */
    if ((*env)->ExceptionCheck(env)) {
        fprintf(stderr, "%s: %s\n", DSC_LOG_TAG, msg);
        return;
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "%s: %s\n", DSC_LOG_TAG, msg);
        return;
    }
    jmethodID e = (*env)->GetStaticMethodID(env, log, "e", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, DSC_LOG_TAG);
    jstring text = (*env)->NewStringUTF(env, msg);
    if (e != NULL && tag != NULL && text != NULL) {
        (*env)->CallStaticIntMethod(env, log, e, tag, text);
    }
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/*
 * Copies the bitmap's pixels (0xAARRGGBB) into a Java int array and returns its elements, or NULL
 * with nothing to release when the bitmap is null, empty or the call failed.
 */
jint *dsc_get_bitmap_pixels(JNIEnv *env, jobject bitmap, jint *width, jint *height, jintArray *array)
{
    if (bitmap == NULL) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL) {
        return NULL;
    }
    *width = (*env)->CallIntMethod(env, bitmap, getWidth);
    *height = (*env)->CallIntMethod(env, bitmap, getHeight);
    if ((*env)->ExceptionCheck(env) || *width <= 0 || *height <= 0
        || (long long) *width * *height > 0x7fffffffLL) {
        return NULL;
    }
    *array = (*env)->NewIntArray(env, *width * *height);
    if (*array == NULL) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, bitmap, getPixels, *array, 0, *width, 0, 0, *width, *height);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (*env)->GetIntArrayElements(env, *array, NULL);
}

/* Writes pixels back into the bitmap; setPixels throws for an immutable bitmap. */
void dsc_set_bitmap_pixels(JNIEnv *env, jobject bitmap, jint width, jint height, jintArray array, const jint *pixels)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID setPixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    if (setPixels == NULL) {
        return;
    }
    (*env)->SetIntArrayRegion(env, array, 0, width * height, pixels);
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
}

uint8_t *dsc_read_file(const char *path, size_t *length)
{
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        return NULL;
    }
    uint8_t *buf = NULL;
    if (fseek(f, 0, SEEK_END) == 0) {
        long size = ftell(f);
        if (size > 0 && fseek(f, 0, SEEK_SET) == 0) {
            buf = malloc((size_t) size);
            if (buf != NULL && fread(buf, 1, (size_t) size, f) != (size_t) size) {
                free(buf);
                buf = NULL;
            }
            *length = (size_t) size;
        }
    }
    fclose(f);
    return buf;
}
