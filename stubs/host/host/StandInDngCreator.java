package host;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.DngCreator;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native part of the platform's DngCreator, which Robolectric leaves empty. The
 * platform's Java part still checks its arguments and the image; this part writes what it hands on
 * as a little-endian, uncompressed, 16-bit CFA DNG 1.4 in one strip, with Make, Model, orientation,
 * capture time, the sensor's colour filter pattern and white level, and the result's exposure time
 * and ISO.
 */
@Implements(DngCreator.class)
public class StandInDngCreator {

    private static final short SHORT = 3, LONG = 4, RATIONAL = 5, BYTE = 1, ASCII = 2;
    /** CFAPattern values (0 red, 1 green, 2 blue) for SENSOR_INFO_COLOR_FILTER_ARRANGEMENT RGGB, GRBG, GBRG, BGGR. */
    private static final byte[][] CFA = {{0, 1, 1, 2}, {1, 0, 2, 1}, {1, 2, 0, 1}, {2, 1, 1, 0}};

    private CameraMetadataNative characteristics;
    private CameraMetadataNative result;
    private String captureTime;
    private int orientation = 1;

    @Implementation
    protected void nativeInit(CameraMetadataNative characteristics, CameraMetadataNative result, String captureTime) {
        this.characteristics = characteristics;
        this.result = result;
        this.captureTime = captureTime;
    }

    @Implementation
    protected void nativeSetOrientation(int orientation) {
        this.orientation = orientation == 0 ? 1 : orientation;
    }

    /**
     * The isDirect argument is ignored, and the buffer is read by absolute index either way. Only
     * the tags below are written, unlike the platform's DngCreator, which also writes the
     * description, GPS data and thumbnail given through its setters, plus colour data such as the
     * black level and colour matrices.
     */
    @Implementation
    protected void nativeWriteImage(OutputStream out, int width, int height, ByteBuffer pixels, int rowStride,
                                    int pixelStride, long offset, boolean isDirect) throws IOException {
        Integer arrangement = characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        Integer whiteLevel = characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        Long exposureNs = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        int stripBytes = width * height * 2;

        Map<Integer, ByteBuffer> tags = new TreeMap<>();
        tags.put(254, entry(LONG, 1, 0));
        tags.put(256, entry(LONG, 1, width));
        tags.put(257, entry(LONG, 1, height));
        tags.put(258, entry(SHORT, 1, 16));
        tags.put(259, entry(SHORT, 1, 1));
        tags.put(262, entry(SHORT, 1, 32803));
        tags.put(271, ascii(Build.MANUFACTURER));
        tags.put(272, ascii(Build.MODEL));
        tags.put(273, entry(LONG, 1, 0)); // the strip's offset, set below
        tags.put(274, entry(SHORT, 1, orientation));
        tags.put(277, entry(SHORT, 1, 1));
        tags.put(278, entry(LONG, 1, height));
        tags.put(279, entry(LONG, 1, stripBytes));
        tags.put(284, entry(SHORT, 1, 1));
        tags.put(306, ascii(captureTime));
        tags.put(33421, entry(SHORT, 2, 2, 2));
        tags.put(33422, entry(BYTE, 4, CFA[arrangement != null && arrangement < 4 ? arrangement : 0]));
        if (exposureNs != null) {
            tags.put(33434, entry(RATIONAL, 1, (int) (exposureNs / 1000), 1_000_000));
        }
        if (iso != null) {
            tags.put(34855, entry(SHORT, 1, iso));
        }
        tags.put(50706, entry(BYTE, 4, new byte[]{1, 4, 0, 0}));
        tags.put(50708, ascii(Build.MANUFACTURER + " " + Build.MODEL));
        if (whiteLevel != null) {
            tags.put(50717, entry(LONG, 1, whiteLevel));
        }

        // Header, IFD0, the values longer than four bytes, then the strip.
        int dataOffset = 8 + 2 + tags.size() * 12 + 4;
        int stripOffset = dataOffset;
        for (ByteBuffer value : tags.values()) {
            stripOffset += value.limit() > 12 ? (value.limit() - 8 + 1) & ~1 : 0;
        }
        tags.get(273).putInt(8, stripOffset);

        ByteBuffer head = ByteBuffer.allocate(stripOffset).order(ByteOrder.LITTLE_ENDIAN);
        head.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) tags.size());
        int next = dataOffset;
        for (Map.Entry<Integer, ByteBuffer> tag : tags.entrySet()) {
            ByteBuffer value = tag.getValue();
            head.putShort(tag.getKey().shortValue()).putShort(value.getShort(0)).putInt(value.getInt(4));
            if (value.limit() > 12) {
                head.putInt(next);
                head.put(next, value.array(), 8, value.limit() - 8);
                next += (value.limit() - 8 + 1) & ~1;
            } else {
                head.put(value.array(), 8, 4);
            }
        }
        head.putInt(0);
        out.write(head.array());

        byte[] row = new byte[width * 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = (int) offset + y * rowStride + x * pixelStride;
                row[2 * x] = pixels.get(at);
                row[2 * x + 1] = pixels.get(at + 1);
            }
            out.write(row);
        }
    }

    /** Type, count and value(s) of a tag: 8 bytes of type and count, then the values, padded to 4 bytes. */
    private static ByteBuffer entry(short type, int count, int... values) {
        int size = type == SHORT ? 2 : 4;
        ByteBuffer b = ByteBuffer.allocate(8 + Math.max(4, values.length * size)).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(type).putShort((short) 0).putInt(count);
        for (int v : values) {
            if (type == SHORT) {
                b.putShort((short) v);
            } else {
                b.putInt(v);
            }
        }
        return b;
    }

    private static ByteBuffer entry(short type, int count, byte[] values) {
        ByteBuffer b = ByteBuffer.allocate(8 + Math.max(4, values.length)).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(type).putShort((short) 0).putInt(count).put(values);
        return b;
    }

    private static ByteBuffer ascii(String text) {
        byte[] chars = ((text != null ? text : "") + "\0").getBytes(StandardCharsets.US_ASCII);
        return entry(ASCII, chars.length, chars);
    }
}
