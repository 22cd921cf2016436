/*
 * Sends BOOT_COMPLETED and checks that it starts CashboxService and then CashboxHttpService, each
 * with its class name as action. Each service is then built and started by hand. It must return
 * START_STICKY, post a foreground notification on the app's channel, and return null from onBind.
 */
package ru.quaralix.cashbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {

    @Test
    public void bootStartsBothServicesInForeground() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertForeground(app, CashboxService.class);
        assertForeground(app, CashboxHttpService.class);
    }

    private static void assertForeground(Application app, Class<? extends Service> cls) {
        // getNextStartedService hands back the recorded starts in order, so the two calls above
        // also check that CashboxService starts first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, cls), started.getComponent());
        assertEquals(cls.getName(), started.getAction());
        Service service = Robolectric.buildService(cls, started).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("87607896ds", notification.getChannelId());
        assertNull(service.onBind(started));
    }
}
