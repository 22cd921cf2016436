/*
 * Feeds luminance frames to QuickScanLibraryZbar and records both outputs, the callback and the
 * messages posted to scanHandler, in one list. awaitResults pumps the main looper until enough
 * entries arrive, then stops the decode thread. The last two tests set the isDecoding flag in the
 * scanParam preferences to check when a frame is dropped.
 */
package com.dralero.smartpos.qrscan.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dralero.smartpos.qrscan.base.decode.DecodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickScanLibraryZbarTest {
    public static final int WIDTH = 160, HEIGHT = 120;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Each message is recorded as what and obj, so a decoded frame shows as 10004 with its text
     * and an empty one as 10005 null.
     */
    private final Handler scanHandler = new Handler(Looper.getMainLooper(), msg -> results.add(msg.what + " " + msg.obj));
    /**
     * Not final: one test replaces it with a new library after stopping the first.
     */
    private QuickScanLibraryZbar library = new QuickScanLibraryZbar(app, scanHandler, text -> results.add("callback " + text));

    /** A camera frame's luminance: white, with a QR code of the text when one is given. */
    public static byte[] frame(String text) throws Exception {
        // One byte per pixel, 160 by 120, all white; the 100 by 100 code is drawn black 30 across
        // and 10 down, which fits since 130 is within 160 and 110 within 120.
        byte[] frame = new byte[WIDTH * HEIGHT];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
            for (int y = 0; y < 100; y++)
                for (int x = 0; x < 100; x++)
                    if (qr.get(x, y))
                        frame[(y + 10) * WIDTH + x + 30] = 0;
        }
        return frame;
    }

    private void awaitResults(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            // Messages to scanHandler wait on the main looper until it is idled; the sleep gives
            // the decode thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Stops the decode thread whether or not the count was reached, so the assertion sees
        // whatever arrived.
        library.stop();
    }

    @Test
    public void frameWithQrCodeGivesItsText() throws Exception {
        library.decode(frame("t=20261216T1200&s=100.00"), WIDTH, HEIGHT);
        awaitResults(2);
        assertEquals(Arrays.asList("callback t=20261216T1200&s=100.00", "10004 t=20261216T1200&s=100.00"), results);
    }

    /**
     * Waits until each live DecodeThread looper has handled what was posted, so the flag can be
     * changed between frames.
     */
    private static void idleDecodeThreads() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper.getThread() instanceof DecodeThread && looper.getThread().isAlive())
                shadowOf(looper).idle();
    }

    @Test
    public void frameArrivingWhileDecodingIsDroppedAndEmptyFrameGives10005() throws Exception {
        // A frame with no data: the decode thread is up, and the flag is left clear.
        library.decode(null, WIDTH, HEIGHT);
        idleDecodeThreads();
        // With the flag set, the frame with text is dropped, so neither its callback nor a 10004
        // appears.
        app.getSharedPreferences("scanParam", 0).edit().putBoolean("isDecoding", true).commit();
        library.decode(frame("dropped"), WIDTH, HEIGHT);
        idleDecodeThreads();
        app.getSharedPreferences("scanParam", 0).edit().putBoolean("isDecoding", false).commit();
        library.decode(frame(null), WIDTH, HEIGHT);
        awaitResults(1);
        // Only the white frame yields a result, 10005 with no object, and it makes no callback.
        assertEquals(Arrays.asList("10005 null"), results);
    }

    @Test
    public void flagLeftByEndedProcessOrFrameWithoutDataDropsNoLaterFrame() throws Exception {
        library.stop();
        // The flag is left set as if a process ended mid-decode; the new library must still
        // decode, and its null frame must not set the flag again.
        app.getSharedPreferences("scanParam", 0).edit().putBoolean("isDecoding", true).commit();
        library = new QuickScanLibraryZbar(app, scanHandler, text -> results.add("callback " + text));
        library.decode(null, WIDTH, HEIGHT);
        library.decode(frame("after restart"), WIDTH, HEIGHT);
        awaitResults(2);
        assertEquals(Arrays.asList("callback after restart", "10004 after restart"), results);
    }
}
