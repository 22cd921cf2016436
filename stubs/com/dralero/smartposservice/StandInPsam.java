// Stand-in for a PSAM card in the terminal's slot: answers reset with its ATR and each APDU with
// the command followed by the status word 90 00.
package com.dralero.smartposservice;

import com.pos.sdk.psam.AidlPsam;

import java.util.Arrays;

public class StandInPsam extends AidlPsam.Stub {

    private static final byte[] ATR = {0x3B, 0x02, 0x14, 0x50};

    @Override
    public byte[] reset() {
        return ATR.clone();
    }

    @Override
    public byte[] sendApdu(byte[] apdu) {
        return answer(apdu);
    }

    @Override
    public boolean setETU(byte value) {
        return true;
    }

    @Override
    public boolean setCLK(byte value) {
        return true;
    }

    // The command followed by 90 00.
    static byte[] answer(byte[] apdu) {
        byte[] response = Arrays.copyOf(apdu, apdu.length + 2);
        response[apdu.length] = (byte) 0x90;
        return response;
    }
}
