/*
 * WriteImageAsFile.convertToDNG14 and WriteImageAsFile.convertDngToJpeg, for the DNG files the
 * app writes with DngCreator (uncompressed, in strips).
 */
#include "dsc.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int write_file(const char *path, const uint8_t *buf, size_t len)
{
    size_t size = strlen(path) + 5;
    char *tmp = malloc(size);
    if (tmp == NULL) return 0;
    snprintf(tmp, size, "%s.tmp", path);
    FILE *f = fopen(tmp, "wb");
    int ok = f != NULL && fwrite(buf, 1, len, f) == len;
    if (f != NULL && fclose(f) != 0) ok = 0;
    ok = ok && rename(tmp, path) == 0;
    if (!ok) remove(tmp);
    free(tmp);
    return ok;
}

/* An ASCII tag from a Java string, or no tag (count 0) when the string is null. */
static const char *ascii_tag(JNIEnv *env, jstring s, uint16_t tag, uint16_t type, dsc_tiff_tag *out)
{
    const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
    out->tag = tag;
    out->type = type;
    out->count = chars == NULL ? 0 : (uint32_t) strlen(chars) + 1;
    out->values = chars;
    return chars;
}

/*
 * Rewrites each DNG in place as DNG 1.4 with the given camera and exposure data: Make
 * (manufacture), Model (dng14Model), UniqueCameraModel (make), MakerNote (dng14MakerNote),
 * Artist (userName), Copyright, ISO, FNumber (aperture), ExposureTime (seconds) and FocalLength.
 */
JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_util_file_WriteImageAsFile_convertToDNG14(JNIEnv *env, jobject self,
        jobjectArray files, jstring dng14Model, jstring dng14MakerNote, jint iso, jfloat aperture, jdouble exposure,
        jfloat focalLength, jstring userName, jstring copyrights, jstring manufacture, jstring make)
{
    (void) self;
    if (files == NULL) {
        return;
    }
    jstring strings[6] = { manufacture, dng14Model, userName, copyrights, dng14MakerNote, make };
    const uint16_t string_tags[6] = { 271, 272, 315, 33432, 37500, 50708 };
    dsc_tiff_tag tags[13];
    const char *chars[6];
    int n = 0;
    for (int i = 0; i < 6; i++) {
        chars[i] = ascii_tag(env, strings[i], string_tags[i], i == 4 ? TIFF_UNDEFINED : TIFF_ASCII, &tags[n]);
        if (chars[i] != NULL) n++;
    }
    uint32_t exposure_time[2], f_number[2], focal[2];
    dsc_rational(exposure, &exposure_time[0], &exposure_time[1]);
    dsc_rational(aperture, &f_number[0], &f_number[1]);
    dsc_rational(focalLength, &focal[0], &focal[1]);
    uint16_t iso_value = (uint16_t) (iso < 0 ? 0 : (iso > 65535 ? 65535 : iso));
    static const uint8_t version[4] = { 1, 4, 0, 0 };
    tags[n++] = (dsc_tiff_tag) { 33434, TIFF_RATIONAL, 1, exposure_time };
    tags[n++] = (dsc_tiff_tag) { 33437, TIFF_RATIONAL, 1, f_number };
    tags[n++] = (dsc_tiff_tag) { 34855, TIFF_SHORT, 1, &iso_value };
    tags[n++] = (dsc_tiff_tag) { 37386, TIFF_RATIONAL, 1, focal };
    tags[n++] = (dsc_tiff_tag) { 50706, TIFF_BYTE, 4, version };
    const int fixed = n;

    jsize count = (*env)->GetArrayLength(env, files);
    for (jsize i = 0; i < count; i++) {
        jstring item = (jstring) (*env)->GetObjectArrayElement(env, files, i);
        const char *path = item == NULL ? NULL : (*env)->GetStringUTFChars(env, item, NULL);
        if (path == NULL) {
            continue;
        }
        size_t len = 0;
        uint8_t *buf = dsc_read_file(path, &len);
        dsc_tiff t;
        if (buf == NULL || !dsc_tiff_open(&t, buf, len)) {
            dsc_log_error(env, "convertToDNG14: %s is not a readable TIFF/DNG", path);
        } else {
            /* A file that needs a DNG reader newer than 1.4 is marked readable by 1.4. */
            n = fixed;
            dsc_tiff_entry backward;
            static const uint8_t backward_version[4] = { 1, 4, 0, 0 };
            if (dsc_tiff_find(&t, dsc_tiff_first_ifd(&t), 50707, &backward) && backward.count == 4
                && memcmp(buf + backward.data, backward_version, 4) > 0) {
                tags[n++] = (dsc_tiff_tag) { 50707, TIFF_BYTE, 4, backward_version };
            }
            size_t out_len = 0;
            uint8_t *out = dsc_tiff_replace_tags(&t, tags, n, &out_len);
            if (out == NULL || !write_file(path, out, out_len)) {
                dsc_log_error(env, "convertToDNG14: %s could not be rewritten", path);
            }
            free(out);
        }
        free(buf);
        (*env)->ReleaseStringUTFChars(env, item, path);
        (*env)->DeleteLocalRef(env, item);
    }
    for (int i = 0; i < 6; i++) {
        if (chars[i] != NULL) (*env)->ReleaseStringUTFChars(env, strings[i], chars[i]);
    }
}

/* Bitmap.createBitmap(pixels, w, h, ARGB_8888).compress(JPEG, quality, new FileOutputStream(path)) */
static void compress_jpeg(JNIEnv *env, const uint32_t *pixels, uint32_t width, uint32_t height, jstring path, jint quality)
{
    jclass bitmap_class = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config_class = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jclass format_class = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jclass stream_class = (*env)->FindClass(env, "java/io/FileOutputStream");
    if (bitmap_class == NULL || config_class == NULL || format_class == NULL || stream_class == NULL) {
        return;
    }
    jfieldID argb = (*env)->GetStaticFieldID(env, config_class, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
    jfieldID jpeg = (*env)->GetStaticFieldID(env, format_class, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;");
    jmethodID create = (*env)->GetStaticMethodID(env, bitmap_class, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    jmethodID compress = (*env)->GetMethodID(env, bitmap_class, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z");
    jmethodID recycle = (*env)->GetMethodID(env, bitmap_class, "recycle", "()V");
    jmethodID open = (*env)->GetMethodID(env, stream_class, "<init>", "(Ljava/lang/String;)V");
    jmethodID close = (*env)->GetMethodID(env, stream_class, "close", "()V");
    if (argb == NULL || jpeg == NULL || create == NULL || compress == NULL || recycle == NULL || open == NULL
        || close == NULL) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, (jsize) (width * height));
    if (array == NULL) {
        return;
    }
    (*env)->SetIntArrayRegion(env, array, 0, (jsize) (width * height), (const jint *) pixels);
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmap_class, create, array, (jint) width, (jint) height,
            (*env)->GetStaticObjectField(env, config_class, argb));
    (*env)->DeleteLocalRef(env, array);
    if (bitmap == NULL) {
        return;
    }
    jobject stream = (*env)->NewObject(env, stream_class, open, path);
    if (stream != NULL) {
        (*env)->CallBooleanMethod(env, bitmap, compress, (*env)->GetStaticObjectField(env, format_class, jpeg),
                quality, stream);
        if ((*env)->ExceptionCheck(env)) {
            jthrowable pending = (*env)->ExceptionOccurred(env);
            (*env)->ExceptionClear(env);
            (*env)->CallVoidMethod(env, stream, close);
            (*env)->ExceptionClear(env);
            (*env)->Throw(env, pending);
        } else {
            (*env)->CallVoidMethod(env, stream, close);
        }
    }
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, bitmap, recycle);
    }
}

/* Writes a JPEG of the DNG at pathInput to pathOutput; a failure is logged and no JPEG written. */
JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_util_file_WriteImageAsFile_convertDngToJpeg(JNIEnv *env, jclass cls,
        jstring pathInput, jstring pathOutput, jint quality)
{
    (void) cls;
    if (pathInput == NULL || pathOutput == NULL) {
        return;
    }
    const char *in = (*env)->GetStringUTFChars(env, pathInput, NULL);
    if (in == NULL) {
        return;
    }
    size_t len = 0;
    uint8_t *buf = dsc_read_file(in, &len);
    dsc_tiff t;
    const char *error = "not a TIFF/DNG file";
    uint32_t width = 0, height = 0;
    uint32_t *pixels = NULL;
    if (buf != NULL && dsc_tiff_open(&t, buf, len)) {
        pixels = dsc_dng_render(&t, &width, &height, &error);
    } else if (buf == NULL) {
        error = "cannot be read";
    }
    if (pixels == NULL) {
        dsc_log_error(env, "convertDngToJpeg: %s: %s", in, error);
    } else {
        compress_jpeg(env, pixels, width, height, pathOutput, quality);
        if ((*env)->ExceptionCheck(env)) {
            jthrowable pending = (*env)->ExceptionOccurred(env);
            (*env)->ExceptionClear(env);
            jclass throwable = (*env)->GetObjectClass(env, pending);
            jmethodID text = (*env)->GetMethodID(env, throwable, "toString", "()Ljava/lang/String;");
            jstring message = (jstring) (*env)->CallObjectMethod(env, pending, text);
            const char *chars = message == NULL ? NULL : (*env)->GetStringUTFChars(env, message, NULL);
            (*env)->ExceptionClear(env);
            dsc_log_error(env, "convertDngToJpeg: %s", chars != NULL ? chars : "JPEG not written");
            if (chars != NULL) (*env)->ReleaseStringUTFChars(env, message, chars);
        }
    }
    free(pixels);
    free(buf);
    (*env)->ReleaseStringUTFChars(env, pathInput, in);
}
