package com.ixnerel.video.utils.mjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the JPEG frames of a multipart (multipart/x-mixed-replace) MJPEG stream. A frame starts at
 * the JPEG SOI marker FF D8; the part headers before it give its size in Content-Length, and
 * without one the frame runs up to the EOI marker FF D9.
 */
public class MjpegInputStream extends DataInputStream {

    private static final int SOI = 0xD8;
    private static final int EOI = 0xD9;
    private static final Pattern CONTENT_LENGTH =
            Pattern.compile("Content-Length\\s*:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * The shared instance, set by initInstance and cleared by closeInstance.
     */
    private static MjpegInputStream mjpegInputStream;

    public MjpegInputStream(InputStream in) {
        super(in);
    }

    /**
     * Makes the shared instance read the given stream, replacing any earlier one.
     */
    public static synchronized void initInstance(InputStream in) {
        mjpegInputStream = new MjpegInputStream(in);
    }

    public static synchronized MjpegInputStream getInstance() {
        return mjpegInputStream;
    }

    /**
     * Closes the shared instance and forgets it.
     */
    public static synchronized void closeInstance() {
        if (mjpegInputStream != null) {
            try {
                mjpegInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mjpegInputStream = null;
        }
    }

    /**
     * Reads the next frame and decodes it.
     *
     * @return the frame's bitmap, or null when its bytes are no picture BitmapFactory can decode
     * @throws IOException at the end of the stream or when reading fails
     */
    public Bitmap readMjpegFrame() throws IOException {
        // Everything before the SOI marker is the part's boundary and headers.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int prev = readUnsignedByte();
        int cur = readUnsignedByte();
        while (prev != 0xFF || cur != SOI) {
            header.write(prev);
            prev = cur;
            cur = readUnsignedByte();
        }
        int length = contentLength(header.toString("ISO-8859-1"));
        byte[] frame;
        if (length > 2) {
            frame = new byte[length];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) SOI;
            readFully(frame, 2, length - 2);
        } else {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0xFF);
            data.write(SOI);
            prev = 0;
            cur = 0;
            while (prev != 0xFF || cur != EOI) {
                prev = cur;
                cur = readUnsignedByte();
                data.write(cur);
            }
            frame = data.toByteArray();
        }
        return BitmapFactory.decodeByteArray(frame, 0, frame.length);
    }

    /**
     * The last Content-Length value in the headers, or -1 when there is none.
     */
    private static int contentLength(String headers) {
        int length = -1;
        Matcher matcher = CONTENT_LENGTH.matcher(headers);
        while (matcher.find()) {
            length = Integer.parseInt(matcher.group(1));
        }
        return length;
    }
}
