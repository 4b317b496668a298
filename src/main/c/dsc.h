/*
 * libdeepskycamera: the app's native library. Shared declarations of the JNI helpers
 * (jni_util.c), the pixel filters (image.c) and the TIFF/DNG reader and writer (tiff.c).
 */
#ifndef DSC_H
#define DSC_H

#include <jni.h>
#include <stddef.h>
#include <stdint.h>

#define DSC_LOG_TAG "DeepSkyCamera"

/* Only the JNI functions are exported. */
#pragma GCC visibility push(hidden)

/* jni_util.c */
void dsc_log_error(JNIEnv *env, const char *fmt, ...);
jint *dsc_get_bitmap_pixels(JNIEnv *env, jobject bitmap, jint *width, jint *height, jintArray *array);
void dsc_set_bitmap_pixels(JNIEnv *env, jobject bitmap, jint width, jint height, jintArray array, const jint *pixels);
uint8_t *dsc_read_file(const char *path, size_t *length);

/* image.c: pure pixel work on 0xAARRGGBB values */
void dsc_median_argb(const uint32_t *src, uint32_t *dst, int width, int height, int radius);
void dsc_histogram_argb(const uint32_t *pixels, size_t count, int32_t *r, int32_t *g, int32_t *b,
                        int32_t *l, int32_t max);

/* tiff.c: classic TIFF (DNG), both byte orders, uncompressed strips */
typedef struct {
    const uint8_t *buf;
    size_t len;
    int big_endian;
} dsc_tiff;

typedef struct {
    uint16_t tag;
    uint16_t type;
    uint32_t count;
    uint32_t data; /* file offset of the value (inline values point into the entry itself) */
} dsc_tiff_entry;

/* A tag to write, its values in host byte order (ASCII/BYTE/UNDEFINED: bytes, SHORT: uint16_t,
 * LONG: uint32_t, RATIONAL: numerator/denominator uint32_t pairs). */
typedef struct {
    uint16_t tag;
    uint16_t type;
    uint32_t count;
    const void *values;
} dsc_tiff_tag;

enum {
    TIFF_BYTE = 1, TIFF_ASCII = 2, TIFF_SHORT = 3, TIFF_LONG = 4, TIFF_RATIONAL = 5,
    TIFF_UNDEFINED = 7, TIFF_SRATIONAL = 10
};

int dsc_tiff_open(dsc_tiff *t, const uint8_t *buf, size_t len);
uint32_t dsc_tiff_first_ifd(const dsc_tiff *t);
int dsc_tiff_find(const dsc_tiff *t, uint32_t ifd, uint16_t tag, dsc_tiff_entry *e);
uint32_t dsc_tiff_uint(const dsc_tiff *t, const dsc_tiff_entry *e, uint32_t index);
double dsc_tiff_real(const dsc_tiff *t, const dsc_tiff_entry *e, uint32_t index);
uint8_t *dsc_tiff_replace_tags(const dsc_tiff *t, const dsc_tiff_tag *tags, int count, size_t *out_len);
uint32_t *dsc_dng_render(const dsc_tiff *t, uint32_t *out_width, uint32_t *out_height, const char **error);
void dsc_rational(double value, uint32_t *numerator, uint32_t *denominator);

#pragma GCC visibility pop

#endif
