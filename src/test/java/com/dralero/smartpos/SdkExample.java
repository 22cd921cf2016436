/*
 * Runs each SDK piece once against StandInTerminal under Robolectric and prints what comes back,
 * with no assertions: bind, then serial port, persistent storage, PSAM, RF card, TLV parsing, and
 * a QR scan whose text is handed to a callback.
 */
package com.dralero.smartpos;

import android.app.Application;

import com.dralero.smartpos.aidl.pinpad.AidlPersistStorage;
import com.dralero.smartpos.aidl.serialport.AidlSerialPort;
import com.dralero.smartpos.qrscan.base.QuickScanLibraryZbar;
import com.dralero.smartpos.qrscan.base.QuickScanLibraryZbarTest;
import com.dralero.smartpos.util.CPaySDKUtils;
import com.dralero.smartpos.util.HexUtil;
import com.dralero.smartpos.util.TlvData;
import com.dralero.smartposservice.StandInTerminal;
import com.pos.sdk.psam.AidlPsam;
import com.pos.sdk.rfcard.RfCardDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDK parts at work against the stand-in terminal. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void example() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // bind idles the main looper before returning, so the utils it returns is already
        // connected.
        CPaySDKUtils utils = StandInTerminal.bind(app);
        System.out.println("CPaySDKUtils onReady, manager " + utils.getManager());

        AidlSerialPort port = utils.getAidlSerialPort(1);
        System.out.println("Serial port open: " + port.openSerial(115200));
        System.out.println("Serial port send 0102A0: " + port.sendData(new byte[] {1, 2, (byte) 0xA0}));
        System.out.println("Serial port receive: " + HexUtil.bytesToHexString(port.receiveData(1)));
        System.out.println("Serial port close: " + port.closeSerial());

        AidlPersistStorage storage = utils.getAidlPersistStorage();
        // The first argument is a byte offset, as AidlPersistStorageTest shows, so reading two
        // bytes at 8 prints CAFE if the write held, since HexUtil gives two upper-case characters
        // per byte.
        System.out.println("Storage write CAFE at 8: " + storage.write(8, new byte[] {(byte) 0xCA, (byte) 0xFE}));
        System.out.println("Storage read at 8: " + HexUtil.bytesToHexString(storage.read(8, 2)));

        AidlPsam psam = utils.getAidlPsam(1);
        System.out.println("PSAM reset: " + HexUtil.bytesToHexString(psam.reset()));
        System.out.println("PSAM APDU 0084000008: " + HexUtil.bytesToHexString(psam.sendApdu(new byte[] {0, (byte) 0x84, 0, 0, 8})));

        // exists is printed before and after halt so the two answers can be compared.
        RfCardDevice card = new RfCardDevice(utils.getAidlRFCard());
        System.out.println("RF card exists: " + card.exists());
        System.out.println("RF card send 00B0: " + HexUtil.bytesToHexString(card.send(new byte[] {0, (byte) 0xB0})));
        System.out.println("RF card halt: " + HexUtil.bytesToHexString(card.halt()));
        System.out.println("RF card exists: " + card.exists());

        // The true flag makes tags read from the first character; TlvDataTest shows the same kind
        // of string parsed with false yields no tags.
        TlvData tlv = new TlvData("5A0812345678901234579F02060000000045005F2A020643", true);
        System.out.println("TLV 5A: " + tlv.getValueByTag("5A") + ", 9F02: " + tlv.getValueByTag("9F02"));

        CountDownLatch scanned = new CountDownLatch(1);
        // Decoding happens on the decode thread, so the test waits on a latch that the callback
        // counts down.
        QuickScanLibraryZbar scanner = new QuickScanLibraryZbar(app, null, text -> {
            System.out.println("QR scan result: " + text);
            scanned.countDown();
        });
        scanner.decode(QuickScanLibraryZbarTest.frame("t=20261216T1200&s=45.00"), QuickScanLibraryZbarTest.WIDTH, QuickScanLibraryZbarTest.HEIGHT);
        // Waits at most ten seconds and ignores the result of await, so a missed scan only leaves
        // the result line unprinted.
        scanned.await(10, TimeUnit.SECONDS);
        scanner.stop();
    }
}
