/*
 * Carries the settings for one PIN entry across Binder as a Parcelable: key index, input mode,
 * card number, amount, length limits, random data, flags and an extras map. writeToParcel writes a
 * fixed block of fields and then a tail whose contents depend on CompactUtil. That tail holds
 * zero, two or three booleans, chosen by chonsePinInfo, and a map only when getVerionName is at
 * least "3.1.0". The Parcel constructor reads the fixed block in the same order, then measures the
 * bytes left to decide how many booleans to read, filling defaults for any that are absent.
 * getCardno reshapes the stored card number into a 16-character field chosen by cardNoDealType.
 */
package com.dralero.smartpos.aidl.pinpad;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.dralero.smartpos.util.CompactUtil;
import com.dralero.smartpos.util.Utility;

import java.util.HashMap;

public class PinInfo implements Parcelable {
    /**
     * Key in map for the timeout; the first two constructors store 60000 under it, and getTimeout
     * falls back to 60000 when it is missing.
     */
    private static String PIN_TIMEOUT = "PIN_TIMEOUT";
    public static final Creator<PinInfo> CREATOR = new Creator<PinInfo>() {
        public PinInfo createFromParcel(Parcel in) {
            return new PinInfo(in);
        }

        public PinInfo[] newArray(int size) {
            return null;
        }
    };
    private int cardNoDealType;
    private String cardno;
    private String amount;
    private int minLenth;
    private int maxLenth;
    private String random;
    private byte wkIndex;
    private byte pinInputMode;
    private byte encryMode;
    private byte needCardCalc;
    private byte inputTimes;
    private boolean isCanclable;
    private boolean isBeep;
    private byte cancleType;
    private byte wMode;
    private boolean isShowInputBox;//是否显示输入框
    private boolean isRandomKeybord;//是否随机键盘
    private boolean isV8Mask;
    /**
     * Holds optional extras such as the timeout and extrasMessage; it is parcelled only when the
     * version check in writeToParcel passes.
     */
    private HashMap<String,Object> map;

    public PinInfo() {
        cardNoDealType = 1;
        map = new HashMap<>();
        map.put(PIN_TIMEOUT,60000);
    }

    public PinInfo(byte wkIndex, byte pinInputMode, String cardno, String amount,
                   int minLenth, int maxLenth, String random, byte encryMode, byte needCardCalc, byte inputTimes) {
        cardNoDealType = 1;
        map = new HashMap<>();
        this.wkIndex = wkIndex;
        this.pinInputMode = pinInputMode;
        this.cardno = cardno;
        this.amount = amount;
        this.minLenth = minLenth;
        this.maxLenth = maxLenth;
        this.random = random;
        this.encryMode = encryMode;
        this.needCardCalc = needCardCalc;
        this.inputTimes = inputTimes;
        map.put(PIN_TIMEOUT,60000);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Unlike the other
     * constructors, this one leaves map empty unless a map is read at the end, so getTimeout then
     * returns its 60000 fallback.
     */
    public PinInfo(Parcel in) {
        cardNoDealType = 1;
        map = new HashMap<>();
        wkIndex = in.readByte();
        pinInputMode = in.readByte();
        cardno = in.readString();
        amount = in.readString();
        minLenth = in.readInt();
        maxLenth = in.readInt();
        random = in.readString();
        encryMode = in.readByte();
        needCardCalc = in.readByte();
        inputTimes = in.readByte();
        isCanclable = (boolean) in.readValue(Boolean.class.getClassLoader());
        isBeep = (boolean) in.readValue(Boolean.class.getClassLoader());
        cancleType = in.readByte();
        wMode = in.readByte();
        cardNoDealType = in.readInt();

        // Bytes still unread after the fixed block; the optional booleans and the map, if any,
        // make up this remainder.
        int pos = in.dataPosition();
        int dataAvail = in.dataSize() - pos;
        boolean is64bit = false;
        if (Build.VERSION.SDK_INT >= 21) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi.equals("arm64-v8a")) {
                    is64bit = true;
                    break;
                }
            }
        }

        //根据剩余数据大小判断写入方带了几个可选字段
        int type_32bit_length = 16;
        if (is64bit) type_32bit_length = 24;//64位，比32位多8个字节
        int type_64bit_length = type_32bit_length + 16;
        Log.d("lhw2", "dataA:" + dataAvail);
        // On a device without arm64-v8a, 16 bytes or fewer left means no booleans are read and the
        // defaults are used, 17 to 32 reads two, and more than 32 reads three; on arm64-v8a the
        // limits are 24 and 40.
        if (dataAvail <= type_32bit_length) {
            isShowInputBox = true;
            isRandomKeybord = false;
            isV8Mask = true;
        } else if (dataAvail <= type_64bit_length) {
            isShowInputBox = (boolean) in.readValue(Boolean.class.getClassLoader());
            isRandomKeybord = (boolean) in.readValue(Boolean.class.getClassLoader());
            isV8Mask = true;
        } else {
            isShowInputBox = (boolean) in.readValue(Boolean.class.getClassLoader());
            isRandomKeybord = (boolean) in.readValue(Boolean.class.getClassLoader());
            isV8Mask = (boolean) in.readValue(Boolean.class.getClassLoader());
        }
        // The map is read only when Utility.isMoreParam(in) returns true, so a writer that skipped
        // it leaves map empty.
        if (Utility.isMoreParam(in)) {
            map = in.readHashMap(HashMap.class.getClassLoader());
        }
    }

    /**
     * 是否显示输入框
     *
     * @return
     */
    public boolean isShowInputBox() {
        return isShowInputBox;
    }

    /**
     * 设置是否显示输入框
     *
     * @param isShowInputBox
     */
    public void setShowInputBox(boolean isShowInputBox) {
        this.isShowInputBox = isShowInputBox;
    }

    /**
     * 是否随机键盘
     *
     * @return
     */
    public boolean isRandomKeybord() {
        return isRandomKeybord;
    }

    /**
     * 设置是否随机键盘
     *
     * @param isRandomKeybord
     */
    public void setRandomKeybord(boolean isRandomKeybord) {
        this.isRandomKeybord = isRandomKeybord;
    }

    public byte getCancleType() {
        return cancleType;
    }

    public void setCancleType(byte cancleType) {
        this.cancleType = cancleType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor; adding or reordering fields
     * requires the same change there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(wkIndex);
        dest.writeByte(pinInputMode);
        dest.writeString(cardno);
        dest.writeString(amount);
        dest.writeInt(minLenth);
        dest.writeInt(maxLenth);
        dest.writeString(random);
        dest.writeByte(encryMode);
        dest.writeByte(needCardCalc);
        dest.writeByte(inputTimes);

        dest.writeValue(isCanclable);
        dest.writeValue(isBeep);

        dest.writeByte(cancleType);

        dest.writeByte(wMode);

        dest.writeInt(cardNoDealType);

        // Stays 2 when CompactUtil throws, so all three booleans are then written; any value other
        // than 1 or 2 writes none of them.
        int aidlVersion = 2;
        try {
            aidlVersion = CompactUtil.instance(null).chonsePinInfo();
        } catch (java.lang.Exception erro) {

        }
        Log.d("Lql", aidlVersion + "");
        if (aidlVersion == 1) {
            dest.writeValue(isShowInputBox);
            dest.writeValue(isRandomKeybord);
        } else if (aidlVersion == 2) {
            dest.writeValue(isShowInputBox);
            dest.writeValue(isRandomKeybord);
            dest.writeValue(isV8Mask);
        }
        String verionName = CompactUtil.instance(null).getVerionName();
        // Strings compare character by character: "3.2.0" and "3.1.5" pass, while "3.0.9" does
        // not.
        if (verionName.compareTo("3.1.0") >= 0) {
            dest.writeMap(map);
        }
    }

    public byte getWkIndex() {
        return wkIndex;
    }

    public void setWkIndex(byte wkIndex) {
        this.wkIndex = wkIndex;
    }

    public byte getPinInputMode() {
        return pinInputMode;
    }

    public void setPinInputMode(byte pinInputMode) {
        this.pinInputMode = pinInputMode;
    }

    /**
     * Returns all zeros when the card number is empty or when cardNoDealType is not 0, 1 or 2;
     * type 2 returns the stored text unchanged.
     */
    public String getCardno() {
        if (TextUtils.isEmpty(cardno)) return "0000000000000000";
        // Type 1 keeps the twelve digits just before the last one, first left-padding short
        // numbers with zeros to 13. For example, "12345" becomes "0000000012345" and yields
        // "0000000000001234".
        if (1 == cardNoDealType) {
            String temp = cardno.replaceAll(" ", "").trim();
            if (temp.length() < 13) {
                // This overwrites the stored cardno, so later calls see the padded value.
                cardno = "0000000000000".substring(0, 13 - temp.length()) + temp;
            }
            // Needed when no padding happened, because cardno still holds the original text with
            // any spaces.
            cardno = cardno.replaceAll(" ", "");
            int len = cardno.length();
            return "0000" + cardno.substring(len - 1 - 12, len - 1);
        } else if (0 == cardNoDealType) {
            // Type 0 pads to 16 with F, stores the padded value back into cardno, and keeps
            // characters 3 to 14; "1234567890" becomes "1234567890FFFFFF" and yields
            // "00004567890FFFFF".
            cardno = cardno.replaceAll(" ", "");
            while (cardno.length() < 16) {
                cardno = cardno + "F";
            }
            return "0000" + cardno.substring(3, 15);
        } else if (2 == cardNoDealType) {
            return cardno;
        }
        return "0000000000000000";
    }


    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getMinLenth() {
        return minLenth;
    }

    public void setMinLenth(int minLenth) {
        this.minLenth = minLenth;
    }

    public int getMaxLenth() {
        return maxLenth;
    }

    public void setMaxLenth(int maxLenth) {
        this.maxLenth = maxLenth;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public int getCardNoDealType() {
        return cardNoDealType;
    }

    public byte getEncryMode() {
        return encryMode;
    }

    public void setEncryMode(byte encryMode) {
        this.encryMode = encryMode;
    }

    public byte getNeedCardCalc() {
        return needCardCalc;
    }

    public void setNeedCardCalc(byte needCardCalc) {
        this.needCardCalc = needCardCalc;
    }

    public byte getInputTimes() {
        return inputTimes;
    }

    public void setInputTimes(byte inputTimes) {
        this.inputTimes = inputTimes;
    }

    public void setCardNoDealType(int cardNoDealType) {
        this.cardNoDealType = cardNoDealType;
    }

    public boolean isCanclable() {
        return isCanclable;
    }

    public void setCanclable(boolean canclable) {
        isCanclable = canclable;
    }

    public boolean isBeep() {
        return isBeep;
    }

    public void isBeep(boolean beep) {
        isBeep = beep;
    }

    public byte getwMode() {
        return wMode;
    }

    public void setwMode(byte wMode) {
        this.wMode = wMode;
    }

    public boolean isV8Mask() {
        return isV8Mask;
    }

    public void setV8Mask(boolean V8Mask) {
        isV8Mask = V8Mask;
    }

    /**
     * Returns the live map, so changes made through it affect what writeToParcel sends.
     */
    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * Reads from map, which setMap may have replaced; returns null when no message was set.
     */
    public String getExtrasMessage() {
        return (String) map.get("extrasMessage");
    }

    public void setExtrasMessage(String extrasMessage) {
        this.map.put("extrasMessage", extrasMessage);
    }

    /**
     * Falls back to 60000 when map is null or lacks the key; the stored value is cast to int, so
     * it must be an Integer.
     */
    public int getTimeout(){
        if(this.map != null && this.map.containsKey(PIN_TIMEOUT)){
            return (int)this.map.get(PIN_TIMEOUT);
        }
        return 60000;
    }

    public void setTimeout(int timeout){
        // Creates map if it was set to null, so the timeout can still be stored.
        if(this.map == null) this.map = new HashMap<>();
        this.map.put(PIN_TIMEOUT,timeout);
    }
}
