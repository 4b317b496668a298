/*
 * Pixel work on 0xAARRGGBB values: the median filter behind denoise/denoise5X5 and the bin
 * counting behind Histogram.generateHistogram.
 */
#include "dsc.h"

#include <string.h>

static int clamp_index(int i, int n)
{
    return i < 0 ? 0 : (i >= n ? n - 1 : i);
}

/*
 * Median of each colour channel over a (2*radius+1)^2 neighbourhood, edges repeated; alpha is
 * kept. A running histogram per channel slides along each row, so the cost per pixel grows with
 * the radius, not with its square.
 */
void dsc_median_argb(const uint32_t *src, uint32_t *dst, int width, int height, int radius)
{
    const int size = 2 * radius + 1;
    const int half = size * size / 2;

    for (int y = 0; y < height; y++) {
        int hist[3][256];
        int med[3], below[3];
        memset(hist, 0, sizeof hist);

        for (int dy = -radius; dy <= radius; dy++) {
            const uint32_t *row = src + (size_t) clamp_index(y + dy, height) * width;
            for (int dx = -radius; dx <= radius; dx++) {
                uint32_t p = row[clamp_index(dx, width)];
                for (int c = 0; c < 3; c++) {
                    hist[c][(p >> (16 - 8 * c)) & 0xff]++;
                }
            }
        }
        for (int c = 0; c < 3; c++) {
            int sum = 0, v = 0;
            while (sum + hist[c][v] <= half) {
                sum += hist[c][v++];
            }
            med[c] = v;
            below[c] = sum;
        }

        for (int x = 0;; x++) {
            uint32_t centre = src[(size_t) y * width + x];
            dst[(size_t) y * width + x] = (centre & 0xff000000u)
                    | ((uint32_t) med[0] << 16) | ((uint32_t) med[1] << 8) | (uint32_t) med[2];
            if (x + 1 >= width) {
                break;
            }
            int out_x = clamp_index(x - radius, width);
            int in_x = clamp_index(x + 1 + radius, width);
            for (int dy = -radius; dy <= radius; dy++) {
                const uint32_t *row = src + (size_t) clamp_index(y + dy, height) * width;
                for (int c = 0; c < 3; c++) {
                    int out_v = (row[out_x] >> (16 - 8 * c)) & 0xff;
                    int in_v = (row[in_x] >> (16 - 8 * c)) & 0xff;
                    hist[c][out_v]--;
                    if (out_v < med[c]) below[c]--;
                    hist[c][in_v]++;
                    if (in_v < med[c]) below[c]++;
                }
            }
            for (int c = 0; c < 3; c++) {
                while (below[c] > half) {
                    med[c]--;
                    below[c] -= hist[c][med[c]];
                }
                while (below[c] + hist[c][med[c]] <= half) {
                    below[c] += hist[c][med[c]];
                    med[c]++;
                }
            }
        }
    }
}

/*
 * Counts red, green, blue and luminance (BT.601 weights) values into 256 bins each; a NULL bin
 * array is skipped. The counts are then scaled to 0..255, 255 standing for max pixels (or, with
 * max <= 0, for the highest count of all filled bins), which is the range Histogram draws.
 */
void dsc_histogram_argb(const uint32_t *pixels, size_t count, int32_t *r, int32_t *g, int32_t *b,
                        int32_t *l, int32_t max)
{
    int32_t *bins[4] = { r, g, b, l };
    long long counts[4][256];
    memset(counts, 0, sizeof counts);

    for (size_t i = 0; i < count; i++) {
        uint32_t p = pixels[i];
        int rv = (p >> 16) & 0xff, gv = (p >> 8) & 0xff, bv = p & 0xff;
        counts[0][rv]++;
        counts[1][gv]++;
        counts[2][bv]++;
        counts[3][(299 * rv + 587 * gv + 114 * bv + 500) / 1000]++;
    }

    long long top = max;
    if (top <= 0) {
        for (int c = 0; c < 4; c++) {
            for (int v = 0; bins[c] != NULL && v < 256; v++) {
                if (counts[c][v] > top) top = counts[c][v];
            }
        }
    }
    for (int c = 0; c < 4; c++) {
        for (int v = 0; bins[c] != NULL && v < 256; v++) {
            long long scaled = top > 0 ? counts[c][v] * 255 / top : 0;
            bins[c][v] = (int32_t) (scaled > 255 ? 255 : scaled);
        }
    }
}
