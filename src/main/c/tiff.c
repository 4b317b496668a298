/*
 * Classic TIFF as used by DNG: reading IFD entries in either byte order, rewriting tags of the
 * first IFD, and rendering an uncompressed raw image (CFA or RGB, 8 or 16 bits, in strips).
 */
#include "dsc.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

static uint16_t rd16(const dsc_tiff *t, size_t off)
{
    if (off + 2 > t->len) return 0;
    const uint8_t *p = t->buf + off;
    return t->big_endian ? (uint16_t) (p[0] << 8 | p[1]) : (uint16_t) (p[1] << 8 | p[0]);
}

static uint32_t rd32(const dsc_tiff *t, size_t off)
{
    if (off + 4 > t->len) return 0;
    const uint8_t *p = t->buf + off;
    return t->big_endian
            ? (uint32_t) p[0] << 24 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 8 | p[3]
            : (uint32_t) p[3] << 24 | (uint32_t) p[2] << 16 | (uint32_t) p[1] << 8 | p[0];
}

static void wr16(int be, uint8_t *p, uint16_t v)
{
    p[be ? 0 : 1] = (uint8_t) (v >> 8);
    p[be ? 1 : 0] = (uint8_t) v;
}

static void wr32(int be, uint8_t *p, uint32_t v)
{
    for (int i = 0; i < 4; i++) {
        p[be ? 3 - i : i] = (uint8_t) (v >> (8 * i));
    }
}

static uint32_t type_size(uint16_t type)
{
    switch (type) {
    case 1: case 2: case 6: case 7: return 1;
    case 3: case 8: return 2;
    case 4: case 9: case 11: case 13: return 4;
    case 5: case 10: case 12: return 8;
    default: return 0;
    }
}

int dsc_tiff_open(dsc_tiff *t, const uint8_t *buf, size_t len)
{
    t->buf = buf;
    t->len = len;
    if (len < 8) return 0;
    if (buf[0] == 'I' && buf[1] == 'I') t->big_endian = 0;
    else if (buf[0] == 'M' && buf[1] == 'M') t->big_endian = 1;
    else return 0;
    return rd16(t, 2) == 42;
}

uint32_t dsc_tiff_first_ifd(const dsc_tiff *t)
{
    return rd32(t, 4);
}

int dsc_tiff_find(const dsc_tiff *t, uint32_t ifd, uint16_t tag, dsc_tiff_entry *e)
{
    if (ifd == 0 || (size_t) ifd + 2 > t->len) return 0;
    uint16_t n = rd16(t, ifd);
    for (uint32_t i = 0; i < n; i++) {
        size_t at = (size_t) ifd + 2 + 12 * i;
        if (at + 12 > t->len) return 0;
        if (rd16(t, at) != tag) continue;
        e->tag = tag;
        e->type = rd16(t, at + 2);
        e->count = rd32(t, at + 4);
        uint64_t size = (uint64_t) type_size(e->type) * e->count;
        e->data = size <= 4 ? (uint32_t) (at + 8) : rd32(t, at + 8);
        return size > 0 && e->data + size <= t->len;
    }
    return 0;
}

uint32_t dsc_tiff_uint(const dsc_tiff *t, const dsc_tiff_entry *e, uint32_t index)
{
    if (index >= e->count) return 0;
    switch (e->type) {
    case TIFF_BYTE: case TIFF_UNDEFINED: return t->buf[e->data + index];
    case TIFF_SHORT: return rd16(t, e->data + 2 * index);
    case TIFF_LONG: return rd32(t, e->data + 4 * index);
    default: return (uint32_t) dsc_tiff_real(t, e, index);
    }
}

double dsc_tiff_real(const dsc_tiff *t, const dsc_tiff_entry *e, uint32_t index)
{
    if (index >= e->count) return 0;
    if (e->type == TIFF_RATIONAL || e->type == TIFF_SRATIONAL) {
        uint32_t num = rd32(t, e->data + 8 * index), den = rd32(t, e->data + 8 * index + 4);
        if (den == 0) return 0;
        return e->type == TIFF_RATIONAL ? (double) num / den : (double) (int32_t) num / (int32_t) den;
    }
    return dsc_tiff_uint(t, e, index);
}

void dsc_rational(double value, uint32_t *numerator, uint32_t *denominator)
{
    uint32_t den = 1000000;
    if (!(value > 0)) value = 0;
    while (den > 1 && value * den > 4e9) den /= 10;
    double num = floor(value * den + 0.5);
    uint32_t n = num > 4294967295.0 ? 4294967295u : (uint32_t) num;
    uint32_t a = n, b = den;
    while (b != 0) {
        uint32_t r = a % b;
        a = b;
        b = r;
    }
    if (a == 0) a = 1;
    *numerator = n / a;
    *denominator = den / a;
}

static int compare_entries(const void *a, const void *b)
{
    uint16_t ta, tb;
    memcpy(&ta, a, 2);
    memcpy(&tb, b, 2);
    return (int) ta - (int) tb;
}

/*
 * Returns a new file: the original bytes unchanged, followed by the new values and a new first
 * IFD that holds the old entries with the given tags replaced or added. The header points at the
 * new IFD, so every offset into the old data (strips, sub-IFDs) stays valid.
 */
uint8_t *dsc_tiff_replace_tags(const dsc_tiff *t, const dsc_tiff_tag *tags, int count, size_t *out_len)
{
    const int be = t->big_endian;
    uint32_t ifd = dsc_tiff_first_ifd(t);
    if (ifd == 0 || (size_t) ifd + 2 > t->len) return NULL;
    uint16_t old_n = rd16(t, ifd);
    if ((size_t) ifd + 2 + 12 * (size_t) old_n + 4 > t->len) return NULL;
    uint32_t next_ifd = rd32(t, ifd + 2 + 12 * (size_t) old_n);

    size_t extra = 0;
    for (int i = 0; i < count; i++) {
        extra += (size_t) type_size(tags[i].type) * tags[i].count + 1;
    }
    size_t ifd_cap = 2 + 12 * ((size_t) old_n + count) + 4;
    size_t cap = t->len + 1 + extra + ifd_cap;
    if (cap > 0xffffffffu) return NULL;
    uint8_t *out = calloc(1, cap);
    uint8_t (*entries)[12] = malloc(12 * ((size_t) old_n + count));
    if (out == NULL || entries == NULL) {
        free(out);
        free(entries);
        return NULL;
    }
    memcpy(out, t->buf, t->len);
    size_t end = t->len + (t->len & 1);
    int n = 0;

    for (uint32_t i = 0; i < old_n; i++) {
        const uint8_t *raw = t->buf + ifd + 2 + 12 * i;
        uint16_t tag = rd16(t, ifd + 2 + 12 * i);
        int replaced = 0;
        for (int k = 0; k < count; k++) {
            replaced |= tags[k].tag == tag;
        }
        if (!replaced) {
            memcpy(entries[n], raw, 12);
            /* The sort key is the tag in host order; the bytes are restored below. */
            memcpy(entries[n], &tag, 2);
            n++;
        }
    }
    for (int k = 0; k < count; k++) {
        const dsc_tiff_tag *g = &tags[k];
        uint32_t unit = type_size(g->type);
        size_t size = (size_t) unit * g->count;
        uint8_t *value = size <= 4 ? entries[n] + 8 : out + end;
        memset(entries[n] + 8, 0, 4);
        for (uint32_t i = 0; i < g->count; i++) {
            if (unit == 1) {
                value[i] = ((const uint8_t *) g->values)[i];
            } else if (unit == 2) {
                wr16(be, value + 2 * i, ((const uint16_t *) g->values)[i]);
            } else if (g->type == TIFF_LONG) {
                wr32(be, value + 4 * i, ((const uint32_t *) g->values)[i]);
            } else {
                wr32(be, value + 8 * i, ((const uint32_t *) g->values)[2 * i]);
                wr32(be, value + 8 * i + 4, ((const uint32_t *) g->values)[2 * i + 1]);
            }
        }
        if (size > 4) {
            wr32(be, entries[n] + 8, (uint32_t) end);
            end += size + (size & 1);
        }
        memcpy(entries[n], &g->tag, 2);
        wr16(be, entries[n] + 2, g->type);
        wr32(be, entries[n] + 4, g->count);
        n++;
    }
    qsort(entries, (size_t) n, 12, compare_entries);

    uint32_t new_ifd = (uint32_t) end;
    wr16(be, out + end, (uint16_t) n);
    end += 2;
    for (int i = 0; i < n; i++) {
        uint16_t tag;
        memcpy(&tag, entries[i], 2);
        wr16(be, entries[i], tag);
        memcpy(out + end, entries[i], 12);
        end += 12;
    }
    wr32(be, out + end, next_ifd);
    end += 4;
    wr32(be, out + 4, new_ifd);
    free(entries);
    *out_len = end;
    return out;
}

/* ---- rendering ---- */

typedef struct {
    uint32_t width, height, bits, samples, photometric, rows_per_strip, strips;
    dsc_tiff_entry offsets, counts;
} raw_ifd;

static int read_raw_ifd(const dsc_tiff *t, uint32_t ifd, raw_ifd *r)
{
    dsc_tiff_entry e;
    memset(r, 0, sizeof *r);
    if (!dsc_tiff_find(t, ifd, 256, &e)) return 0;
    r->width = dsc_tiff_uint(t, &e, 0);
    if (!dsc_tiff_find(t, ifd, 257, &e)) return 0;
    r->height = dsc_tiff_uint(t, &e, 0);
    r->bits = dsc_tiff_find(t, ifd, 258, &e) ? dsc_tiff_uint(t, &e, 0) : 1;
    r->samples = dsc_tiff_find(t, ifd, 277, &e) ? dsc_tiff_uint(t, &e, 0) : 1;
    r->photometric = dsc_tiff_find(t, ifd, 262, &e) ? dsc_tiff_uint(t, &e, 0) : 0;
    r->rows_per_strip = dsc_tiff_find(t, ifd, 278, &e) ? dsc_tiff_uint(t, &e, 0) : r->height;
    uint32_t compression = dsc_tiff_find(t, ifd, 259, &e) ? dsc_tiff_uint(t, &e, 0) : 1;
    if (!dsc_tiff_find(t, ifd, 273, &r->offsets) || !dsc_tiff_find(t, ifd, 279, &r->counts)) return 0;
    r->strips = r->offsets.count < r->counts.count ? r->offsets.count : r->counts.count;
    if (compression != 1 || (r->bits != 8 && r->bits != 16) || r->width == 0 || r->height == 0
        || r->rows_per_strip == 0) return 0;
    if (r->photometric == 32803) return r->samples == 1;
    return (r->photometric == 2 || r->photometric == 34892) && r->samples == 3;
}

/* The IFD holding the full raw image: the first IFD or one of its sub-IFDs (tag 330). */
static uint32_t find_raw_ifd(const dsc_tiff *t, raw_ifd *r)
{
    uint32_t first = dsc_tiff_first_ifd(t);
    dsc_tiff_entry e;
    if (dsc_tiff_find(t, first, 330, &e)) {
        for (uint32_t i = 0; i < e.count; i++) {
            uint32_t sub = dsc_tiff_uint(t, &e, i);
            dsc_tiff_entry kind;
            if (read_raw_ifd(t, sub, r)
                && (!dsc_tiff_find(t, sub, 254, &kind) || dsc_tiff_uint(t, &kind, 0) == 0)) {
                return sub;
            }
        }
    }
    return read_raw_ifd(t, first, r) ? first : 0;
}

/* Sample s (0-based, across the row) of row y, or -1 when it lies outside the file. */
static long sample_at(const dsc_tiff *t, const raw_ifd *r, uint32_t y, uint32_t s)
{
    uint32_t strip = y / r->rows_per_strip;
    if (strip >= r->strips) return -1;
    size_t row_bytes = (size_t) r->width * r->samples * (r->bits / 8);
    size_t at = (size_t) dsc_tiff_uint(t, &r->offsets, strip)
            + (size_t) (y % r->rows_per_strip) * row_bytes + (size_t) s * (r->bits / 8);
    if (at + r->bits / 8 > t->len) return -1;
    return r->bits == 8 ? t->buf[at] : rd16(t, at);
}

static uint8_t to_display(double v)
{
    if (!(v > 0)) return 0;
    if (v >= 1) return 255;
    return (uint8_t) (pow(v, 1 / 2.2) * 255 + 0.5);
}

/*
 * Renders the raw image as 0xFFRRGGBB pixels: a CFA image is binned 2x2 into one RGB pixel per
 * pattern cell (half width and height), black and white levels and the as-shot white balance are
 * applied, then a display gamma, then the image is turned by its Orientation tag (3, 6, 8).
 */
uint32_t *dsc_dng_render(const dsc_tiff *t, uint32_t *out_width, uint32_t *out_height, const char **error)
{
    raw_ifd r;
    uint32_t ifd = find_raw_ifd(t, &r);
    if (ifd == 0) {
        *error = "no uncompressed 8/16-bit CFA or RGB image";
        return NULL;
    }
    dsc_tiff_entry e;
    int cfa = r.photometric == 32803;
    uint8_t pattern[4] = { 0, 1, 1, 2 };
    if (cfa && dsc_tiff_find(t, ifd, 33422, &e) && e.count >= 4) {
        dsc_tiff_entry dim;
        if (dsc_tiff_find(t, ifd, 33421, &dim) && (dsc_tiff_uint(t, &dim, 0) != 2 || dsc_tiff_uint(t, &dim, 1) != 2)) {
            *error = "CFA pattern is not 2x2";
            return NULL;
        }
        for (int i = 0; i < 4; i++) {
            pattern[i] = (uint8_t) dsc_tiff_uint(t, &e, (uint32_t) i);
            if (pattern[i] > 2) {
                *error = "CFA pattern has colours other than RGB";
                return NULL;
            }
        }
    }
    double black[4] = { 0, 0, 0, 0 };
    if (dsc_tiff_find(t, ifd, 50714, &e)) {
        for (uint32_t i = 0; i < 4; i++) black[i] = dsc_tiff_real(t, &e, e.count >= 4 ? i : 0);
    }
    double white = dsc_tiff_find(t, ifd, 50717, &e) ? dsc_tiff_real(t, &e, 0) : (double) ((1u << r.bits) - 1);
    double range[4];
    for (int i = 0; i < 4; i++) range[i] = white > black[i] ? white - black[i] : 1;
    double gain[3] = { 1, 1, 1 };
    if ((dsc_tiff_find(t, ifd, 50728, &e) || dsc_tiff_find(t, dsc_tiff_first_ifd(t), 50728, &e)) && e.count == 3) {
        double least = 0;
        for (uint32_t c = 0; c < 3; c++) {
            double n = dsc_tiff_real(t, &e, c);
            gain[c] = n > 0 ? 1 / n : 1;
            if (c == 0 || gain[c] < least) least = gain[c];
        }
        for (int c = 0; c < 3; c++) gain[c] /= least;
    }
    uint32_t orientation = 1;
    if (dsc_tiff_find(t, ifd, 274, &e) || dsc_tiff_find(t, dsc_tiff_first_ifd(t), 274, &e)) {
        orientation = dsc_tiff_uint(t, &e, 0);
    }

    uint32_t w = cfa ? r.width / 2 : r.width, h = cfa ? r.height / 2 : r.height;
    if (w == 0 || h == 0 || (uint64_t) w * h > 0x7fffffffu / 4) {
        *error = "image size not supported";
        return NULL;
    }
    int turned = orientation == 6 || orientation == 8;
    uint32_t ow = turned ? h : w, oh = turned ? w : h;
    uint32_t *out = malloc((size_t) ow * oh * sizeof *out);
    if (out == NULL) {
        *error = "no memory";
        return NULL;
    }
    for (uint32_t y = 0; y < h; y++) {
        for (uint32_t x = 0; x < w; x++) {
            double sum[3] = { 0, 0, 0 }, n[3] = { 0, 0, 0 };
            if (cfa) {
                for (int i = 0; i < 4; i++) {
                    long v = sample_at(t, &r, 2 * y + (uint32_t) (i / 2), 2 * x + (uint32_t) (i % 2));
                    if (v < 0) {
                        free(out);
                        *error = "strip data outside the file";
                        return NULL;
                    }
                    sum[pattern[i]] += (v - black[i]) / range[i];
                    n[pattern[i]] += 1;
                }
            } else {
                for (int c = 0; c < 3; c++) {
                    long v = sample_at(t, &r, y, 3 * x + (uint32_t) c);
                    if (v < 0) {
                        free(out);
                        *error = "strip data outside the file";
                        return NULL;
                    }
                    sum[c] = (v - black[0]) / range[0];
                    n[c] = 1;
                }
            }
            uint32_t p = 0xff000000u;
            for (int c = 0; c < 3; c++) {
                double v = n[c] > 0 ? sum[c] / n[c] * gain[c] : 0;
                p |= (uint32_t) to_display(v) << (16 - 8 * c);
            }
            uint32_t dx = x, dy = y;
            if (orientation == 3) { dx = w - 1 - x; dy = h - 1 - y; }
            else if (orientation == 6) { dx = h - 1 - y; dy = x; }
            else if (orientation == 8) { dx = y; dy = w - 1 - x; }
            out[(size_t) dy * ow + dx] = p;
        }
    }
    *out_width = ow;
    *out_height = oh;
    return out;
}
