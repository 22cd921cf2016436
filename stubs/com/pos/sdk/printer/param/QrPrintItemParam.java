// Stand-in for the pos SDK (not served by any registry): a QR code to print.
package com.pos.sdk.printer.param;

public class QrPrintItemParam {
    private String qrCode;
    private int qrWidth;

    public String getQRCode() {
        return qrCode;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getQrWidth() {
        return qrWidth;
    }

    public void setQrWidth(int qrWidth) {
        this.qrWidth = qrWidth;
    }
}
