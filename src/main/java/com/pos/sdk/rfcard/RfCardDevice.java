package com.pos.sdk.rfcard;

import android.os.RemoteException;

import java.util.Objects;

/**
 * 模块名称: RfCardDevice
 * 功能描述: 非接触式IC卡模块
 */
public class RfCardDevice {
    /**
     * Never null: the constructor rejects null, so no method needs its own check.
     */
    private final IRFCard mAidlRfCard;

    public RfCardDevice(IRFCard aidlRfCard) {
        // Throws NullPointerException at construction for a null interface, instead of on first
        // use.
        mAidlRfCard = Objects.requireNonNull(aidlRfCard);
    }

    /**
     * 作用: 停止当前卡片操作。
     *
     * @return byte[] 响应数据
     */
    public byte[] halt() {
        // The empty array is returned only when the call throws RemoteException. A null from the
        // service is returned as null, so callers see both.
        byte[] data = new byte[0];
        try {
            data = mAidlRfCard.halt();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 作用: 读取卡类型。
     *
     * @return int 卡类型
     */
    public int readCardType() {
        // 0 is returned both when the call throws and when the service reports 0.
        int data = 0;
        try {
            data = mAidlRfCard.readCardType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 作用: 卡重置操作并读取返回数据
     *
     * @return byte[] 响应数据
     */
    public byte[] reset() {
        byte[] data = new byte[0];
        try {
            data = mAidlRfCard.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 作用: 发送数据，返回数据
     *
     * @param sendData 发送的数据
     * @return byte[] 返回的数据
     */
    public byte[] send(byte[] sendData) {
        byte[] data = new byte[0];
        try {
            data = mAidlRfCard.send(sendData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 作用: 检测卡是否在位
     *
     * @return boolean true:在位 false:不在位
     */
    public boolean exists() {
        // false covers both a card that is absent and a failed remote call.
        boolean isExist = false;
        try {
            isExist = mAidlRfCard.exists();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 作用: 重置卡的读卡方式
     *
     * @param type 卡的类型
     * @return byte[] 返回的数据
     */
    public byte[] resetCard(byte type) {
        // A thrown RemoteException leaves the empty array. A null reply from the service is
        // returned unchanged.
        byte[] data = new byte[0];
        try {
            data = mAidlRfCard.resetCard(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 作用: 设置Felica参数
     *
     * @param param     参数
     * @param paramData 参数数据
     * @return boolean true：成功 false：失败
     */
    public boolean setFelicaParam(int param, byte[] paramData) {
        // false means either the service refused the parameter or the remote call threw.
        boolean isSetSuccess = false;
        try {
            isSetSuccess = mAidlRfCard.setFelicaParam(param, paramData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSetSuccess;
    }
}
