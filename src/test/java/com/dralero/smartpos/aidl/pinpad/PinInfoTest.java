/*
 * Checks PinInfo's parcel layout against the service version CompactUtil reads, plus its
 * card-number padding and timeout. sendToService installs a service package of the given version,
 * writes a PinInfo and 16 trailing bytes as a listener binder would take, then reads it back and
 * checks those 16 bytes are left unread.
 */
package com.dralero.smartpos.aidl.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.dralero.smartpos.util.CompactUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PinInfo sendToService(String serviceVersion, PinInfo info) {
        PackageInfo service = new PackageInfo();
        service.packageName = "com.dralero.smartposservice";
        service.versionName = serviceVersion;
        shadowOf(app.getPackageManager()).installPackage(service);
        CompactUtil.instance(app);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The pinpad call's listener binder follows the PinInfo.
        parcel.writeLong(0);
        // Two longs make 16 bytes, the binder length isMoreParam uses when no arm64-v8a ABI is
        // listed; the map is read only when more than that is left.
        parcel.writeLong(0);
        parcel.setDataPosition(0);
        PinInfo read = PinInfo.CREATOR.createFromParcel(parcel);
        // The PinInfo took its own bytes and left the listener's.
        assertEquals(16, parcel.dataAvail());
        parcel.recycle();
        return read;
    }

    private static PinInfo request() {
        PinInfo info = new PinInfo((byte) 1, (byte) 0, "6222021234567890123", "100.00", 4, 6, "1234", (byte) 0, (byte) 1, (byte) 3);
        info.setShowInputBox(false);
        info.setRandomKeybord(true);
        info.setV8Mask(false);
        info.setTimeout(30000);
        return info;
    }

    @Test
    public void roundTripWithMapForNewService() {
        // "3.1.0" compares equal to the threshold, so layout 2 sends the third boolean and the
        // map, and all three flags and the timeout come back.
        PinInfo read = sendToService("3.1.0", request());
        assertEquals("0000123456789012", read.getCardno());
        assertEquals("100.00", read.getAmount());
        assertEquals(6, read.getMaxLenth());
        assertFalse(read.isShowInputBox());
        assertTrue(read.isRandomKeybord());
        assertFalse(read.isV8Mask());
        assertEquals(30000, read.getTimeout());
    }

    @Test
    public void olderServiceGetsTwoBooleansAndNoMap() {
        // "3.0.9" sorts below "3.1.0", so two booleans go and no map: V8 mask reads back true, not
        // the false set, and the timeout reverts to 60000.
        PinInfo read = sendToService("3.0.9", request());
        assertFalse(read.isShowInputBox());
        assertTrue(read.isRandomKeybord());
        assertTrue(read.isV8Mask());
        assertEquals(60000, read.getTimeout());
    }

    @Test
    public void cardBlockByDealType() {
        PinInfo info = new PinInfo();
        assertEquals("0000000000000000", info.getCardno());
        // Default handling: non-digits are dropped, then the last digit, then the rightmost twelve
        // are kept and left-padded with zeros to 16; 6222021234567890123 loses its final 3 and
        // keeps 123456789012.
        info.setCardno("6222021234567890123");
        assertEquals("0000123456789012", info.getCardno());
        info.setCardno("123456789");
        assertEquals("0000000012345678", info.getCardno());
        info.setCardno("1234 5678 90");
        assertEquals("0000000123456789", info.getCardno());
        info.setCardno("123");
        assertEquals("0000000000000012", info.getCardno());
        // Type 0 gives another layout: 1234567890 becomes four zeros, 4567890, then F padding to
        // 16.
        info.setCardNoDealType(0);
        info.setCardno("1234567890");
        assertEquals("00004567890FFFFF", info.getCardno());
        // Type 2 returns the text unchanged, spaces included; type 3 returns sixteen zeros
        // whatever was set.
        info.setCardNoDealType(2);
        info.setCardno("6222 0212");
        assertEquals("6222 0212", info.getCardno());
        info.setCardNoDealType(3);
        assertEquals("0000000000000000", info.getCardno());
    }

    @Test
    public void timeoutDefaultsAndLivesInTheMap() {
        PinInfo info = new PinInfo();
        assertEquals(60000, info.getTimeout());
        // A null map still yields 60000; setTimeout stores the value under PIN_TIMEOUT, so the
        // timeout travels only when the map is written.
        info.setMap(null);
        assertEquals(60000, info.getTimeout());
        info.setTimeout(45000);
        assertEquals(45000, info.getMap().get("PIN_TIMEOUT"));
    }
}
