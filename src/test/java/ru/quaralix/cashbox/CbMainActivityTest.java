/*
 * Checks CbMainActivity under Robolectric. The tests cover what a launch asks for and starts, the
 * restart code that relaunches and exits, toasts from any thread, and the two ways the activity
 * starts other activities. Each test launches a fresh activity with setup, which runs create,
 * start and resume. Results are read from the recorded intents and permission requests.
 */
package ru.quaralix.cashbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CbMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private CbMainActivity launch() {
        return Robolectric.buildActivity(CbMainActivity.class).setup().get();
    }

    @Test
    public void launchAsksForPermissionsNotGrantedAndStartsHttpService() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Marks the second permission the manifest requests as granted, so the request below
        // leaves it out; the two listed are exactly the ungranted ones.
        info.requestedPermissionsFlags[1] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        CbMainActivity activity = launch();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(CbMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        // The launch starts the HTTP service and creates the notification channel with this id.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, CashboxHttpService.class), service.getComponent());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("87607896ds"));
    }

    @Test
    public void launchWithAllGrantedAsksNothing() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With every requested permission granted, the launch makes no request and
        // getLastRequestedPermission stays null.
        for (int i = 0; i < info.requestedPermissionsFlags.length; i++)
            info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void restartCodeRelaunchesInNewTaskAndEndsProcess() {
        CbMainActivity activity = launch();
        // Drops the intents recorded during launch, so the next check sees only what
        // setRestartCode starts.
        shadowOf(app).clearNextStartedActivities();
        activity.setRestartCode(1);
        // Code 1 starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        SecurityManager previous = System.getSecurityManager();
        // This security manager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the exit is caught here instead of ending the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String ended = null;
        try {
            activity.setRestartCode(1916076031);
        } catch (SecurityException e) {
            ended = e.getMessage();
        } finally {
            // Restored in finally, so later tests run with the previous manager whether or not the
            // call exits.
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", ended);
        // The relaunch intent is recorded before the exit; it points at CbMainActivity in a new,
        // cleared task.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, CbMainActivity.class), relaunch.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags());
    }

    @Test
    public void showToastFromAnyThread() throws Exception {
        CbMainActivity activity = launch();
        // The call is made off the main thread; join makes sure it has returned before the looper
        // is idled to show the toast.
        Thread caller = new Thread(() -> activity.showToast("Receipt printed", true));
        caller.start();
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Receipt printed", ShadowToast.getTextOfLatestToast());
        // true selects a long toast; false, below, a short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        activity.showToast("Short", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void startAppLaunchesPackagesLaunchActivityOnly() {
        ComponentName other = new ComponentName("com.example.bank", "com.example.bank.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        // This package is registered with no MAIN/LAUNCHER filter, so it has no launch activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.nolauncher", "com.example.nolauncher.A"));
        CbMainActivity activity = launch();

        activity.startApp(null);
        activity.startApp("");
        activity.startApp("com.example.nolauncher");
        // Null, empty and launcher-less package names all start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.startApp("com.example.bank");
        // Only the package with a launcher activity is started, at that activity.
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void showMeBringsBackTheExistingActivity() {
        CbMainActivity activity = launch();
        activity.showMe();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, CbMainActivity.class), intent.getComponent());
        // CLEAR_TOP with SINGLE_TOP brings back the existing CbMainActivity instead of stacking a
        // new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    }
}
