// Stand-in for the pos SDK's printer and the terminal's thermal printer: items are queued, and
// printing puts one line an item on a paper roll in memory and on System.out.
package com.pos.sdk.printer;

import android.os.Bundle;

import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;

import java.util.ArrayList;
import java.util.List;

public class PrinterDevice {

    private final List<String> queue = new ArrayList<>();
    private final List<String> paper = new ArrayList<>();
    private PrinterState state = new PrinterState(0, "ok");

    // The font files are for the real print head; lines here are plain text.
    public void setTypeface(Bundle param) {
    }

    public synchronized void addTextPrintItem(TextPrintItemParam item) {
        queue.add("[text " + item.getItemAlign() + " " + item.getTextSize() + (item.isBold() ? " bold] " : "] ")
                + item.getContent());
    }

    public synchronized void addBarCodePrintItem(BarCodePrintItemParam item) {
        queue.add("[barcode " + item.getWidth() + "x" + item.getHeight() + "] " + item.getBarcodeContent());
    }

    public synchronized void addQrPrintItemParam(QrPrintItemParam item) {
        queue.add("[qr " + item.getQrWidth() + "] " + item.getQRCode());
    }

    public synchronized void addBitmapPrintItem(BitmapPrintItemParam item) {
        queue.add("[bitmap " + item.getItemAlign() + " " + item.getWidth() + "x" + item.getHeight() + "] "
                + item.getBitmap().length + " bytes");
    }

    public synchronized PrinterState getPrinterState() {
        return state;
    }

    // Prints and empties the queue.
    public synchronized PrinterState printSync(Bundle extras) {
        for (String line : queue) {
            System.out.println("PRINTER: " + line);
        }
        paper.addAll(queue);
        queue.clear();
        return state;
    }

    // For tests and examples: what has been printed, and the state the printer reports.
    public synchronized List<String> getPaper() {
        return paper;
    }

    public synchronized void setPrinterState(PrinterState state) {
        this.state = state;
    }
}
