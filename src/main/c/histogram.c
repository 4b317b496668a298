/*
 * Histogram.generateHistogram (a @JvmStatic external in Histogram's companion, so a static
 * native of Histogram): fills the red, green, blue and, with withLuminance, luminance bins.
 */
#include "dsc.h"

static jint *bins_of(JNIEnv *env, jintArray array)
{
    if (array == NULL || (*env)->GetArrayLength(env, array) < 256) {
        return NULL;
    }
    return (*env)->GetIntArrayElements(env, array, NULL);
}

static void release_bins(JNIEnv *env, jintArray array, jint *bins)
{
    if (bins != NULL) {
        (*env)->ReleaseIntArrayElements(env, array, bins, 0);
    }
}

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_util_ui_Histogram_generateHistogram(JNIEnv *env, jclass cls, jobject bitmap,
        jintArray rBins, jintArray gBins, jintArray bBins, jintArray lBins, jboolean withLuminance, jint max)
{
    (void) cls;
    jint width = 0, height = 0;
    jintArray array = NULL;
    jint *pixels = dsc_get_bitmap_pixels(env, bitmap, &width, &height, &array);
    if (pixels == NULL) {
        return;
    }
    jint *r = bins_of(env, rBins);
    jint *g = bins_of(env, gBins);
    jint *b = bins_of(env, bBins);
    jint *l = withLuminance ? bins_of(env, lBins) : NULL;

    dsc_histogram_argb((const uint32_t *) pixels, (size_t) width * height, r, g, b, l, max);

    release_bins(env, rBins, r);
    release_bins(env, gBins, g);
    release_bins(env, bBins, b);
    release_bins(env, lBins, l);
    (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
}
