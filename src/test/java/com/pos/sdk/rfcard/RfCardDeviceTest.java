/*
 * Drives RfCardDevice, the wrapper around IRFCard, in two ways. The first goes through the
 * generated proxy over the binder StandInTerminal.remote returns. The second uses a binder whose
 * every transaction throws, and each wrapper method must turn the RemoteException into an empty or
 * negative result instead of letting it out.
 */
package com.pos.sdk.rfcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralero.smartposservice.StandInTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RfCardDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInTerminal.release(app);
    }

    @Test
    public void cardSessionThroughProxy() {
        IRFCard local = StandInTerminal.bind(app).getAidlRFCard();
        RfCardDevice card = new RfCardDevice(IRFCard.Stub.asInterface(StandInTerminal.remote(local.asBinder())));
        assertTrue(card.exists());
        // Reset returns a four-byte ATR.
        assertEquals(4, card.reset().length);
        assertArrayEquals(new byte[] {0, (byte) 0xB0, (byte) 0x90, 0}, card.send(new byte[] {0, (byte) 0xB0}));
        // The type passed to resetCard is what readCardType reports afterwards: 2 in, 2 out.
        assertEquals(4, card.resetCard((byte) 2).length);
        assertEquals(2, card.readCardType());
        assertTrue(card.setFelicaParam(1, new byte[] {0x12}));
        // Halt answers with an empty array and removes the card, so exists turns false on the next
        // line.
        assertArrayEquals(new byte[0], card.halt());
        assertFalse(card.exists());
    }

    @Test
    public void remoteExceptionGivesEmptyResults() {
        RfCardDevice card = new RfCardDevice(IRFCard.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The exception reaches RfCardDevice as a RemoteException thrown from the proxy's
                // transact.
                throw new RemoteException("card service died");
            }
        }));
        // Each failing call yields false, 0, or an empty array, never null or an exception.
        assertFalse(card.exists());
        assertEquals(0, card.readCardType());
        assertArrayEquals(new byte[0], card.reset());
        assertArrayEquals(new byte[0], card.send(new byte[] {1}));
        assertArrayEquals(new byte[0], card.resetCard((byte) 1));
        assertArrayEquals(new byte[0], card.halt());
        assertFalse(card.setFelicaParam(1, new byte[0]));
    }
}
