/*
 * Holds a printer status as an integer code and a message string, and carries it across processes
 * as an Android Parcelable. writeToParcel and the Parcel constructor, which CREATOR calls, must
 * agree on field order. The no-argument constructor leaves the code at 0 and the message null
 * until the setters run.
 */
package com.pos.sdk.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块名称: PrinterState
 * 功能描述: 打印机状态类
 */
public class PrinterState implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
     * hands the work to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PrinterState> CREATOR = new Parcelable.Creator<PrinterState>() {
        public PrinterState createFromParcel(Parcel parcel) {
            return new PrinterState(parcel);
        }

        public PrinterState[] newArray(int size) {
            return new PrinterState[size];
        }
    };

    private int stateCode;
    private String stateMsg;

    public PrinterState() {

    }

    public PrinterState(int stateCode, String stateMsg) {
        this.stateCode = stateCode;
        this.stateMsg = stateMsg;
    }

    /**
     * 作用: 获取状态码
     *
     * @return int 状态码
     */
    public int getStateCode() {
        return this.stateCode;
    }


    /**
     * 作用: 获取状态信息
     *
     * @return String 状态信息
     */
    public String getStateMsg() {
        return this.stateMsg;
    }

    /**
     * 作用: 设置状态码
     *
     * @param stateCode 状态码
     */
    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * 作用: 设置状态消息
     *
     * @param stateMsg 状态消息
     */
    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The code is written before the message, and the Parcel constructor reads them back in
        // that exact order, so a new field must go at the same position in both.
        parcel.writeInt(stateCode);
        parcel.writeString(stateMsg);
    }

    protected PrinterState(Parcel in) {
        this.stateCode = in.readInt();
        this.stateMsg = in.readString();
    }

    @Override
    public String toString() {
        return "PrinterState{" +
                "stateCode=" + stateCode +
                ", stateMsg='" + stateMsg + '\'' +
                '}';
    }
}
