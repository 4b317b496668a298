/*
 * Noise reduction in place on a mutable bitmap: denoise uses a 3x3, denoise5X5 a 5x5 median.
 * WriteImageAsFile, WriteImageAsFileTask and SemCamWriteImageAsFileRunnable declare them.
 */
#include "dsc.h"

#include <stdlib.h>

static void denoise_bitmap(JNIEnv *env, jobject bitmap, int radius)
{
    jint width = 0, height = 0;
    jintArray array = NULL;
    jint *pixels = dsc_get_bitmap_pixels(env, bitmap, &width, &height, &array);
    if (pixels == NULL) {
        return;
    }
    uint32_t *out = malloc((size_t) width * height * sizeof *out);
    if (out == NULL) {
        (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
        dsc_log_error(env, "denoise: no memory for %dx%d", (int) width, (int) height);
        return;
    }
    dsc_median_argb((const uint32_t *) pixels, out, width, height, radius);
    (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
    dsc_set_bitmap_pixels(env, bitmap, width, height, array, (const jint *) out);
    free(out);
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_util_file_WriteImageAsFile_denoise(JNIEnv *env, jobject self, jobject bitmap)
{
    (void) self;
    denoise_bitmap(env, bitmap, 1);
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_util_file_WriteImageAsFile_denoise5X5(JNIEnv *env, jobject self, jobject bitmap)
{
    (void) self;
    denoise_bitmap(env, bitmap, 2);
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_asyncTasks_WriteImageAsFileTask_denoise(JNIEnv *env, jobject self, jobject bitmap)
{
    (void) self;
    denoise_bitmap(env, bitmap, 1);
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_asyncTasks_SemCam_SemCamWriteImageAsFileRunnable_denoise(JNIEnv *env, jobject self, jobject bitmap)
{
    (void) self;
    denoise_bitmap(env, bitmap, 1);
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_asyncTasks_SemCam_SemCamWriteImageAsFileRunnable_denoise5X5(JNIEnv *env, jobject self, jobject bitmap)
{
    (void) self;
    denoise_bitmap(env, bitmap, 2);
}
