/*
 * Tests PrinterWrapper against the in-memory PrinterDevice. The wrapper's print calls queue items,
 * and the items land on the paper list only when finishDocument prints them. The PrinterState set
 * on the device decides the wrapper's status and error codes. Most tests first idle the main
 * looper so the wrapper's printer connection arrives.
 */
package ru.quaralix.cashbox.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.pos.sdk.DeviceManager;
import com.pos.sdk.printer.PrinterDevice;
import com.pos.sdk.printer.PrinterState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrinterWrapperTest {
    /**
     * Alignment and bold flags of the printLine format word; the size is in bits 0x6000.
     */
    private static final int LF_RIGHT = 0x02000000, LF_CENTER = 0x04000000, LF_BOLD = 0x08000000;
    /**
     * DeviceManager holds one static PrinterDevice, so this is the printer the wrapper uses, and
     * paper and state carry over between tests unless reset.
     */
    private final PrinterDevice printer = new DeviceManager().getPrintDevice();
    private PrinterWrapper wrapper;

    @Before
    public void setUp() {
        printer.getPaper().clear();
        printer.setPrinterState(new PrinterState(0, "ok"));
        wrapper = new PrinterWrapper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void printsReceipt() {
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        assertTrue(wrapper.startDocument());
        assertTrue(wrapper.printLine(0, "Total 100.00"));
        assertTrue(wrapper.printBarCode("4600000000017", 0, 0));
        assertTrue(wrapper.printQrCode("t=20261216T1200&s=100.00", 0));
        assertTrue(wrapper.printBitMap(png.toByteArray(), LF_CENTER));
        assertTrue(wrapper.feed());
        // feed only queues; nothing reaches the paper before finishDocument.
        assertEquals(0, printer.getPaper().size());
        assertTrue(wrapper.finishDocument());
        // Format 0 gives left-aligned 16-point text; feed prints as a centred line of blanks and
        // newlines.
        assertEquals(Arrays.asList("[text LEFT 16] Total 100.00", "[barcode 384x50] 4600000000017",
                "[qr 200] t=20261216T1200&s=100.00", "[bitmap CENTER 8x4] " + png.size() + " bytes",
                "[text CENTER 16]  \n \n \n \n"), printer.getPaper());
    }

    @Test
    public void formatSelectsSizeAlignmentAndBold() {
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.printTextLine(0x2000 | LF_RIGHT, "a");
        wrapper.printTextLine(0x4000 | LF_BOLD, "b");
        // 0x2000 and 0x4000 both give size 24, and 0x6000 gives 32; with both centre and right
        // set, centre wins.
        wrapper.printTextLine(0x6000 | LF_CENTER | LF_RIGHT, "c");
        wrapper.finishDocument();
        assertEquals(Arrays.asList("[text RIGHT 24] a", "[text LEFT 24 bold] b", "[text CENTER 32] c"), printer.getPaper());
    }

    @Test
    public void statusFollowsPrinterCodesAndIsUnknownUntilItArrives() {
        // 8 is reported until the printer connection has arrived, and startDocument fails until
        // then.
        assertEquals(8, wrapper.getStatus());
        assertFalse(wrapper.startDocument());
        shadowOf(Looper.getMainLooper()).idle();
        // State -7 does not block startDocument.
        printer.setPrinterState(new PrinterState(-7, "ok"));
        assertTrue(wrapper.startDocument());

        printer.setPrinterState(new PrinterState(2, "out of paper"));
        // Code 2 fails the print, becomes the last error code, and makes ifHavePaper false.
        assertFalse(wrapper.printLine(0, "x"));
        assertEquals(2, wrapper.lastErrorCode());
        assertFalse(wrapper.ifHavePaper());
        printer.setPrinterState(new PrinterState(-3, "other"));
        // Code -3 fails finishDocument and is reported as error 8.
        assertFalse(wrapper.finishDocument());
        assertEquals(8, wrapper.lastErrorCode());
        // setError overwrites the stored code directly.
        wrapper.setError(3);
        assertEquals(3, wrapper.lastErrorCode());
    }

    @Test
    public void undecodableImageIsNotQueued() {
        shadowOf(Looper.getMainLooper()).idle();
        // Makes the shadow decoder reject bytes that are not a real image, so decoding fails, the
        // bitmap is not queued and error 8 is set.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertFalse(wrapper.printBitMap(new byte[] {1, 2, 3}, 0));
        assertEquals(8, wrapper.lastErrorCode());
    }
}
