package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's pictures, written as PNG by hand (no java.awt, so it runs headless and under a
 * test's class loader): the picture of an image code, drawn with a 5x7 digit font, and plain banners.
 */
final class Png {

    /** Rows of the digits 0-9, 5 pixels wide, 7 high; bit 4 is the left pixel. */
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E},
            {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F},
            {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02},
            {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E},
            {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E},
            {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };
    private static final int SCALE = 4;

    private Png() {
    }

    /** A grey picture of the digits of code, each a little shifted, on a light background with specks. */
    static byte[] code(String code) {
        int width = 12 + code.length() * 7 * SCALE;
        int height = 8 * SCALE + 12;
        byte[] pixels = new byte[width * height];
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (random.nextInt(12) < 1 ? 150 + random.nextInt(60) : 235);
        }
        for (int n = 0; n < code.length(); n++) {
            int[] rows = DIGITS[code.charAt(n) - '0'];
            int left = 8 + n * 7 * SCALE + random.nextInt(5);
            int top = 4 + random.nextInt(8);
            for (int y = 0; y < 7 * SCALE; y++) {
                for (int x = 0; x < 5 * SCALE; x++) {
                    if ((rows[y / SCALE] >> (4 - x / SCALE) & 1) != 0) {
                        pixels[(top + y) * width + left + x] = (byte) 40;
                    }
                }
            }
        }
        return encode(width, height, 1, pixels);
    }

    /** A banner of width x height going from one colour (0xRRGGBB) on the left to another on the right. */
    static byte[] banner(int width, int height, int from, int to) {
        byte[] pixels = new byte[width * height * 3];
        for (int x = 0; x < width; x++) {
            for (int c = 0; c < 3; c++) {
                int a = from >> (16 - 8 * c) & 0xFF;
                int b = to >> (16 - 8 * c) & 0xFF;
                byte value = (byte) (a + (b - a) * x / (width - 1));
                for (int y = 0; y < height; y++) {
                    pixels[(y * width + x) * 3 + c] = value;
                }
            }
        }
        return encode(width, height, 3, pixels);
    }

    /** PNG of 8-bit grey (channels 1) or RGB (channels 3) pixels, row by row. */
    private static byte[] encode(int width, int height, int channels, byte[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    deflate.write(pixels, y * width * channels, width * channels);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8);
            h.writeByte(channels == 1 ? 0 : 2);
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
