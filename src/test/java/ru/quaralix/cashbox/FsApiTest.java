package ru.quaralix.cashbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dralero.serialportdev.LoopbackSerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class FsApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Start byte 4, payload length 2 (low byte first), payload, two check bytes.
    private static final byte[] FRAME = {4, 2, 0, (byte) 0xA1, (byte) 0xA2, 0x11, 0x22};

    /** The serial port service on the terminal, with a loopback plug on the port. */
    static void plugSerialPort(Application app) {
        plugSerialPort(app, new LoopbackSerialPort());
    }

    private static void plugSerialPort(Application app, LoopbackSerialPort port) {
        ComponentName name = new ComponentName("com.dralero.serialportdev", "com.dralero.serialportdev.SerialPortService");
        Intent intent = new Intent().setPackage(name.getPackageName()).setComponent(name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, port);
    }

    /** FsApi waits for the binding, which arrives on the main looper: made off it, as the Qt side does. */
    static FsApi connect(Application app) throws Exception {
        FutureTask<FsApi> task = new FutureTask<>(() -> new FsApi(app));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    @Test
    public void execReturnsTheReplyFrame() throws Exception {
        plugSerialPort(app);
        FsApi fs = connect(app);
        assertTrue(fs.openPort());
        assertArrayEquals(FRAME, fs.exec(FRAME, 3000));
        assertTrue(fs.closePort());
        assertFalse(fs.opened());
    }

    @Test
    public void replyFramesAreCheckedAndPutTogether() throws Exception {
        plugSerialPort(app);
        FsApi fs = connect(app);
        assertTrue(fs.openPort());
        // Reads of three bytes or fewer pass unchanged; a longer one must start with byte 4.
        assertArrayEquals(new byte[] {1, 2}, fs.exec(new byte[] {1, 2}, 3000));
        byte[] wrongStart = FRAME.clone();
        wrongStart[0] = 5;
        assertArrayEquals(new byte[0], fs.exec(wrongStart, 300));
        // The first part holds the header; the frame is published once the rest has arrived.
        assertArrayEquals(new byte[0], fs.exec(Arrays.copyOf(FRAME, 4), 300));
        assertArrayEquals(FRAME, fs.exec(Arrays.copyOfRange(FRAME, 4, FRAME.length), 3000));
        fs.closePort();
    }

    @Test
    public void readsWithNoBytesLeaveTheReplyForExec() throws Exception {
        for (byte[] nothing : new byte[][] {new byte[0], null}) {
            // A service whose reads return at once, with nothing when no bytes have come.
            plugSerialPort(app, new LoopbackSerialPort() {
                @Override
                public synchronized byte[] receiveData(int timeout) {
                    byte[] data = super.receiveData(0);
                    return data.length > 0 ? data : nothing;
                }
            });
            FsApi fs = connect(app);
            assertTrue(fs.openPort());
            assertArrayEquals(FRAME, fs.exec(FRAME, 1000));
            fs.closePort();
        }
    }

    @Test
    public void withoutSerialPortServiceOpenPortFails() throws Exception {
        assertFalse(connect(app).openPort());
    }
}
