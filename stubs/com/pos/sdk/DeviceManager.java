// Stand-in for the pos SDK (not served by any registry): hands out the terminal's devices.
package com.pos.sdk;

import com.pos.sdk.printer.PrinterDevice;

public class DeviceManager {

    private static final PrinterDevice sPrinter = new PrinterDevice();

    // The one printer of the process.
    public PrinterDevice getPrintDevice() {
        return sPrinter;
    }
}
