// Stand-in for the terminal's contactless reader with a card on it: the card answers reset with
// its ATR and each APDU with the command followed by 90 00, and stays present until halt.
package com.dralero.smartposservice;

import com.pos.sdk.rfcard.IRFCard;

public class StandInRfCard extends IRFCard.Stub {

    private static final byte[] ATR = {0x3B, (byte) 0x8F, (byte) 0x80, 0x01};
    private boolean present = true;
    private int cardType;

    @Override
    public synchronized byte[] halt() {
        present = false;
        return new byte[0];
    }

    @Override
    public synchronized int readCardType() {
        return cardType;
    }

    @Override
    public byte[] reset() {
        return ATR.clone();
    }

    @Override
    public byte[] send(byte[] sendData) {
        return StandInPsam.answer(sendData);
    }

    @Override
    public synchronized boolean exists() {
        return present;
    }

    @Override
    public synchronized byte[] resetCard(byte type) {
        cardType = type;
        return ATR.clone();
    }

    @Override
    public boolean setFelicaParam(int param, byte[] paramData) {
        return true;
    }
}
