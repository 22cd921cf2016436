/*
 * Round-trips the printer Parcelables: PrintContent for each data type and with nested left and
 * right parts, every PrinterParams type, BarCodePrintItemParam and PrinterState. Fields a type
 * does not write come back as defaults, such as text size 24 for barcodes, and setText enforces
 * its length limit.
 */
package com.dralero.smartpos.aidl.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.pos.sdk.printer.PrinterState;
import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.PrintItemAlign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintItemsTest {

    /**
     * Writes the item, reads it from position 0 with the matching CREATOR, and returns the copy.
     */
    private static <T extends Parcelable> T roundTrip(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // A marker after the item; reading it back proves createFromParcel consumed exactly the
        // bytes writeToParcel wrote, so a reader of whatever follows stays aligned.
        parcel.writeInt(0x5A5A);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Each item reads exactly what it wrote.
        assertEquals(0x5A5A, parcel.readInt());
        parcel.recycle();
        return read;
    }

    /**
     * Sets every field on one item, so each round trip shows which fields its data type carries.
     */
    private static PrintContent content(PrintContent.DATATYPE type) throws Exception {
        PrintContent item = new PrintContent();
        item.setDataType(type);
        item.setText("Total");
        item.setTextSize(32);
        item.setAlign(PrintContent.ALIGN.RIGHT);
        item.setBold(true);
        item.setTypeface(PrintContent.TYPEFACE.SIMSUN);
        item.setBarcodeWidth(300);
        item.setQrcodeWidth(180);
        item.setFeedlineNum(3);
        item.setImgWidth(8);
        item.setBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        return item;
    }

    @Test
    public void printContentRoundTripPerType() throws Exception {
        PrintContent text = roundTrip(content(PrintContent.DATATYPE.TEXT), PrintContent.CREATOR);
        assertEquals(32, text.getTextSize());
        assertTrue(text.isBold());
        assertEquals(PrintContent.TYPEFACE.SIMSUN, text.getTypeface());
        assertEquals(PrintContent.ALIGN.RIGHT, text.getAlign());
        PrintContent barcode = roundTrip(content(PrintContent.DATATYPE.BARCODE), PrintContent.CREATOR);
        assertEquals(300, barcode.getBarcodeWidth());
        // Text size 32 was set but 24 comes back, so text size is not part of the barcode layout.
        assertEquals(24, barcode.getTextSize());
        assertEquals(180, roundTrip(content(PrintContent.DATATYPE.QRCODE), PrintContent.CREATOR).getQrcodeWidth());
        assertEquals(3, roundTrip(content(PrintContent.DATATYPE.FEED_LINE), PrintContent.CREATOR).getFeedlineNum());
        // The bitmap travels for IMAGE; its height 4 comes from createBitmap(8, 4).
        PrintContent image = roundTrip(content(PrintContent.DATATYPE.IMAGE), PrintContent.CREATOR);
        assertEquals(4, image.getBitmap().getHeight());
        assertEquals(8, image.getImgWidth());

        // DEVIDE_EDIT nests two PrintContent items, and each part keeps its own type's fields: the
        // left keeps text size 32, the right QR width 180.
        PrintContent split = new PrintContent();
        split.setDataType(PrintContent.DATATYPE.DEVIDE_EDIT);
        split.setLeftPart(content(PrintContent.DATATYPE.TEXT));
        split.setRightPart(content(PrintContent.DATATYPE.QRCODE));
        split = roundTrip(split, PrintContent.CREATOR);
        assertEquals(32, split.getLeftPart().getTextSize());
        assertEquals(180, split.getRightPart().getQrcodeWidth());
    }

    @Test
    public void printerParamsRoundTripPerType() throws Exception {
        // Loops over all DATATYPE values, so text surviving is checked for every type, and results
        // are indexed by ordinal for the checks below.
        PrinterParams.DATATYPE[] types = PrinterParams.DATATYPE.values();
        PrinterParams[] read = new PrinterParams[types.length];
        for (int i = 0; i < types.length; i++) {
            PrinterParams item = new PrinterParams();
            item.setDataType(types[i]);
            item.setText("Total");
            item.setTextSize(32);
            item.setBarcodeHeight(70);
            item.setQrcodeWidth(180);
            item.setFeedlineNum(3);
            item.setImgHeigth(4);
            item.setBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
            read[i] = roundTrip(item, PrinterParams.CREATOR);
            assertEquals("Total", read[i].getText());
        }
        assertEquals(32, read[PrinterParams.DATATYPE.TEXT.ordinal()].getTextSize());
        assertEquals(3, read[PrinterParams.DATATYPE.FEED_LINE.ordinal()].getFeedlineNum());
        assertEquals(70, read[PrinterParams.DATATYPE.BARCODE.ordinal()].getBarcodeHeight());
        // As with PrintContent, a PrinterParams barcode returns text size 24 rather than the 32
        // set.
        assertEquals(24, read[PrinterParams.DATATYPE.BARCODE.ordinal()].getTextSize());
        assertEquals(180, read[PrinterParams.DATATYPE.QRCODE.ordinal()].getQrcodeWidth());
        assertEquals(4, read[PrinterParams.DATATYPE.IMAGE.ordinal()].getImgHeigth());
        assertEquals(8, read[PrinterParams.DATATYPE.IMAGE.ordinal()].getBitmap().getWidth());
    }

    @Test
    public void barcodeParamAndPrinterStateRoundTrip() {
        BarCodePrintItemParam barcode = roundTrip(new BarCodePrintItemParam("4600000000017", 384, 50, PrintItemAlign.CENTER),
                BarCodePrintItemParam.CREATOR);
        assertEquals("4600000000017", barcode.getBarcodeContent());
        assertEquals(50, barcode.getHeight());
        assertEquals(PrintItemAlign.CENTER, barcode.getItemAlign());
        // A null alignment round-trips as null, so the layout copes with an absent enum value.
        assertNull(roundTrip(new BarCodePrintItemParam("1", 1, 1, null), BarCodePrintItemParam.CREATOR).getItemAlign());

        // A negative state code and its message come back as written.
        PrinterState state = roundTrip(new PrinterState(-7, "busy"), PrinterState.CREATOR);
        assertEquals(-7, state.getStateCode());
        assertEquals("busy", state.getStateMsg());
    }

    @Test
    public void setTextAllowsUpTo2048Chars() throws Exception {
        // 2048 characters are accepted and 2049 rejected; null is rejected too, and the failed
        // calls leave the earlier text in place.
        String longest = "x".repeat(2048);
        PrintContent content = new PrintContent();
        content.setText(longest);
        assertThrows(IllegalArgumentException.class, () -> content.setText(longest + "x"));
        assertThrows(IllegalArgumentException.class, () -> content.setText(null));
        assertEquals(longest, content.getText());
        // PrinterParams enforces the same 2048-character limit.
        PrinterParams params = new PrinterParams();
        params.setText(longest);
        assertThrows(IllegalArgumentException.class, () -> params.setText(longest + "x"));
        assertEquals(longest, params.getText());
    }
}
