// Stand-in for the pos SDK (not served by any registry): a line of text to print.
package com.pos.sdk.printer.param;

public class TextPrintItemParam {
    private String content;
    private PrintItemAlign itemAlign = PrintItemAlign.LEFT;
    private int textSize;
    private boolean bold;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PrintItemAlign getItemAlign() {
        return itemAlign;
    }

    public void setItemAlign(PrintItemAlign itemAlign) {
        this.itemAlign = itemAlign;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
