// Stand-in for the pos SDK (not served by any registry): an encoded image to print.
package com.pos.sdk.printer.param;

public class BitmapPrintItemParam {
    private byte[] bitmap;
    private int width;
    private int height;
    private PrintItemAlign itemAlign = PrintItemAlign.LEFT;

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public PrintItemAlign getItemAlign() {
        return itemAlign;
    }

    public void setItemAlign(PrintItemAlign itemAlign) {
        this.itemAlign = itemAlign;
    }
}
