/*
 * Checks the PSAM AIDL interface end to end. A card from StandInTerminal is reached again through
 * the binder StandInTerminal.remote returns, so the calls pass through the generated proxy and
 * stub. A second test shows the proxy falling back to Stub's default implementation when the
 * binder does not handle a call.
 */
package com.pos.sdk.psam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;

import com.dralero.smartposservice.StandInTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AidlPsamTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after each test, so the next test starts from its own bind.
        StandInTerminal.release(app);
    }

    @Test
    public void psamAnswersThroughProxyAndStub() throws Exception {
        AidlPsam local = StandInTerminal.bind(app).getAidlPsam(1);
        AidlPsam psam = AidlPsam.Stub.asInterface(StandInTerminal.remote(local.asBinder()));
        assertArrayEquals(local.reset(), psam.reset());
        // The expected reply is the five command bytes followed by the status word 0x90 0x00.
        assertArrayEquals(new byte[] {0, (byte) 0x84, 0, 0, 8, (byte) 0x90, 0}, psam.sendApdu(new byte[] {0, (byte) 0x84, 0, 0, 8}));
        assertTrue(psam.setETU((byte) 1));
        assertTrue(psam.setCLK((byte) 2));
    }

    @Test
    public void defaultImplementationServesWhenTheRemoteAnswersNothing() throws Exception {
        byte[] atr = {0x3B, 0};
        AidlPsam.Stub.setDefaultImpl(new AidlPsam.Default() {
            @Override
            public byte[] reset() {
                return atr;
            }
        });
        // A plain Binder handles no interface codes, so its transact reports each call as
        // unanswered and the generated proxy hands it to the default implementation instead.
        AidlPsam psam = AidlPsam.Stub.asInterface(new Binder());
        assertArrayEquals(atr, psam.reset());
        // The default overrides only reset, so sendApdu gets the generated Default's null.
        assertArrayEquals(null, psam.sendApdu(new byte[] {1}));
    }
}
