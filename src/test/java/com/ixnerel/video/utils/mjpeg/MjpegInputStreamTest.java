package com.ixnerel.video.utils.mjpeg;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MjpegInputStreamTest {

    /**
     * A stream of parts: a frame with Content-Length whose bytes hold an FF D9 pair early (in a
     * comment segment), one without Content-Length (read to its EOI), a broken part with no
     * picture (passed over: the next frame's own Content-Length counts), and one cut short by the
     * end of the stream.
     */
    @Test
    public void readsFramesSkipsABrokenPartAndEndsWithIOException() throws Exception {
        byte[] first = withComment(jpeg(32, 16));
        byte[] second = jpeg(16, 8);
        byte[] third = jpeg(8, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part(out, "Content-Type: image/jpeg\r\nContent-Length: " + first.length, first);
        part(out, "Content-Type: image/jpeg", second);
        part(out, "Content-Type: image/jpeg\r\nContent-Length: 4", "oops".getBytes(StandardCharsets.US_ASCII));
        part(out, "content-length : " + third.length, third);
        part(out, "Content-Length: " + second.length, Arrays.copyOf(second, second.length / 2));
        MjpegInputStream in = new MjpegInputStream(new ByteArrayInputStream(out.toByteArray()));

        assertSize(in.readMjpegFrame(), 32, 16);
        assertSize(in.readMjpegFrame(), 16, 8);
        assertSize(in.readMjpegFrame(), 8, 4);
        try {
            in.readMjpegFrame();
            throw new AssertionError("read past the end of the stream");
        } catch (IOException expected) {
        }
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The JPEG with a comment segment FF FE 00 04 FF D9 right after its SOI. */
    private static byte[] withComment(byte[] jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, 2);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 4, (byte) 0xFF, (byte) 0xD9}, 0, 6);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    private static void part(ByteArrayOutputStream out, String headers, byte[] body) throws IOException {
        out.write(("--frame\r\n" + headers + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
    }

    private static void assertSize(Bitmap bitmap, int width, int height) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
