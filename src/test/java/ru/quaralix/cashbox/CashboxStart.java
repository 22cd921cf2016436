/*
 * Walks the app through a terminal start-up in Robolectric and prints each step rather than
 * asserting. The steps are the activity launch and the services it starts, the boot broadcast and
 * its services, a toast, an FsApi exchange over a loopback serial port, and a printed receipt.
 * android.util.Log output and the printer's lines both go to System.out, so the run reads as one
 * log.
 */
package ru.quaralix.cashbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dralero.smartpos.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import ru.quaralix.cashbox.hw.PrinterWrapper;

/** Starts the app as the terminal does: Android launches and boots it, then the Qt side calls in. */
@RunWith(RobolectricTestRunner.class)
public class CashboxStart {

    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        // Robolectric only records startService calls; this loop takes each recorded intent in
        // order and builds, creates and starts the named service, until none are left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The class is loaded by the intent's component name, which must name a Service
            // subclass for the unchecked cast to hold.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            System.out.println("Running " + cls.getSimpleName() + ", foreground: " + shadowOf(service).getLastForegroundNotification());
        }
    }

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to standard out, so the app's logs interleave with the
        // step lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Android launches CbMainActivity");
        CbMainActivity activity = Robolectric.buildActivity(CbMainActivity.class).setup().get();
        System.out.println("Permissions asked: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The channel with this id exists once the activity has launched; getName prints its
        // user-visible name.
        System.out.println("Channel: " + app.getSystemService(NotificationManager.class).getNotificationChannel("87607896ds").getName());
        runStartedServices(app);

        System.out.println("== Android sends BOOT_COMPLETED");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches receivers only when the main looper runs, hence the idle before
        // collecting started services.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(app);

        System.out.println("== The Qt side calls in");
        activity.showToast("Shift opened", false);
        // showToast posts to the main thread, so the toast exists only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        // The port must be plugged before connect, because FsApi waits for the serial port binding
        // while it is constructed.
        FsApiTest.plugSerialPort(app);
        FsApi fs = FsApiTest.connect(app);
        System.out.println("FsApi openPort: " + fs.openPort());
        // The frame is start byte 4, payload length 2 with the low byte first, payload 0x10 0x01,
        // and two check bytes; the loopback port sends the same frame back.
        byte[] frame = {4, 2, 0, 0x10, 0x01, 0x3A, 0x7C};
        System.out.println("FsApi sends    " + HexUtil.bytesToHexString(frame));
        System.out.println("FsApi receives " + HexUtil.bytesToHexString(fs.exec(frame, 3000)));
        System.out.println("FsApi closePort: " + fs.closePort());

        PrinterWrapper printer = new PrinterWrapper(app);
        // Lets the printer connection arrive on the main looper; before it arrives, startDocument
        // fails.
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        System.out.println("startDocument: " + printer.startDocument());
        // Bits 0x6000 select the 32-point size; 0x04000000 and 0x08000000 on the next lines select
        // centring and bold.
        System.out.println("printLine size 32: " + printer.printLine(0x6000, "CASH RECEIPT"));
        System.out.println("printLine centre: " + printer.printLine(0x04000000, "Bread 1 x 45.00"));
        System.out.println("printLine bold: " + printer.printLine(0x08000000, "TOTAL 45.00"));
        System.out.println("printBarCode: " + printer.printBarCode("4600000000017", 0, 0));
        System.out.println("printQrCode: " + printer.printQrCode("t=20261216T1200&s=45.00", 0));
        System.out.println("printBitMap: " + printer.printBitMap(png.toByteArray(), 0));
        System.out.println("feed: " + printer.feed());
        System.out.println("finishDocument: " + printer.finishDocument());
    }
}
