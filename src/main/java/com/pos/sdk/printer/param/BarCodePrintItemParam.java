package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块名称: BarCodePrintItemParam
 * 功能描述: 打印机打印条形码参数
 */
public class BarCodePrintItemParam implements Parcelable {
    // 条形码内容
    private String barcodeContent;
    // 宽度
    private int width;
    // 高度
    private int height;
    // 条形码类型
    private int barcodeType;
    // 对齐模式 默认左对齐
    private PrintItemAlign mItemAlign = PrintItemAlign.LEFT;

    /**
     * Alignment starts as LEFT. The other fields keep their Java defaults: null content and zero
     * sizes and type.
     */
    public BarCodePrintItemParam() {

    }

    /**
     * 构造函数
     *
     * @param barcodeContent 条形码数据
     * @param width          宽度
     * @param height         高度
     * @param align          对齐模式
     */
    public BarCodePrintItemParam(String barcodeContent, int width, int height, PrintItemAlign align) {
        // barcodeType is not set here, so it stays 0 until setBarcodeType is called. A null align
        // is kept and survives parceling as null.
        this.barcodeContent = barcodeContent;
        this.width = width;
        this.height = height;
        this.mItemAlign = align;
    }

    protected BarCodePrintItemParam(Parcel in) {
        barcodeContent = in.readString();
        width = in.readInt();
        height = in.readInt();
        barcodeType = in.readInt();
        // -1 marks a null alignment. Any other value is an index into PrintItemAlign.values(), so
        // reordering or removing enum constants changes what a parceled value decodes to. An index
        // outside the array throws ArrayIndexOutOfBoundsException.
        int tmpItemAlign = in.readInt();
        this.mItemAlign = tmpItemAlign == -1 ? null : PrintItemAlign.values()[tmpItemAlign];
    }

    /**
     * 作用: 设置条形码数据
     *
     * @param barcodeContent 条码内容
     */
    public void setBarcodeContent(String barcodeContent) {
        this.barcodeContent = barcodeContent;
    }

    /**
     * 作用: 设置条形码宽度
     *
     * @param width 条形码宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 作用: 设置条形码高度
     *
     * @param height 条形码高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 作用: 设置条形码类型
     *
     * @param barcodeType 条形码类型
     */
    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * 作用: 获取行的对齐方式
     *
     * @return PrintItemAlign 对齐方式
     */
    public PrintItemAlign getItemAlign() {
        return mItemAlign;
    }

    /**
     * 作用: 设置行的对齐方式
     *
     * @param align 对齐方式
     */
    public void setItemAlign(PrintItemAlign align) {
        this.mItemAlign = align;
    }

    /**
     * 作用: 获取条码内容
     *
     * @return String 条码内容
     */
    public String getBarcodeContent() {
        return barcodeContent;
    }

    /**
     * 作用: 获取条码宽度
     *
     * @return int 条码宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 作用: 获取条码高度
     *
     * @return int 条码高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 作用: 获取条码类型
     *
     * @return int 条码类型
     */
    public int getBarcodeType() {
        return barcodeType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order content, width, height, type, alignment must stay identical to the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(barcodeContent);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(barcodeType);
        // -1 stands for null here so the reader can restore null. Otherwise the enum ordinal is
        // written, for example 0 for the first constant.
        out.writeInt(mItemAlign == null ? -1 : mItemAlign.ordinal());
    }

    public static final Creator<BarCodePrintItemParam> CREATOR = new Creator<BarCodePrintItemParam>() {
        @Override
        public BarCodePrintItemParam createFromParcel(Parcel in) {
            return new BarCodePrintItemParam(in);
        }

        @Override
        public BarCodePrintItemParam[] newArray(int size) {
            return new BarCodePrintItemParam[size];
        }
    };
}
