/*
 * Qt-hosted main activity that, when created, requests any manifest permissions not yet granted,
 * starts the HTTP service and, on Android 8.0 and later, registers a notification channel. The
 * constructor stores itself in a static field. setRestartCode and showToast use that field instead
 * of this, so they act on the most recently constructed instance. The other public methods each do
 * one job on request: restart the app on one specific code, show a toast, launch another installed
 * app, or bring this activity to the front.
 */
package ru.quaralix.cashbox;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import org.qtproject.qt5.android.bindings.QtActivity;

public class CbMainActivity extends QtActivity
{

	static private CbMainActivity smInstance = null;
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	// Main class is needed to be connected with UI
	public CbMainActivity()
	{
		super();
		smInstance = this;
	}

	public void setRestartCode(int code) {
		Log.d("CASHBOX", " ___ " + code);
		// Any other code is only logged.
		if (code == 1916076031) {
			Intent restartIntent = new Intent(smInstance.getApplicationContext(), CbMainActivity.class);
			// NEW_TASK is needed to start an activity from the application context, and with
			// CLEAR_TASK the relaunch replaces every activity in the existing task.
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(restartIntent);
			// The process ends right after the start request, so the relaunched activity comes up
			// in a fresh process.
			System.exit(0);
		}
	}

	// Start HTTP service
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("CASHBOX", "onCreate");
		// The permission request is asynchronous and its result is ignored, so the HTTP service
		// starts without waiting for the user's answer.
		checkAndRequestPermissions();
		CashboxHttpService.startCashboxHttpService(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel serviceChannel = new NotificationChannel("87607896ds", "Service Channel ", NotificationManager.IMPORTANCE_DEFAULT);
			serviceChannel.setDescription("Service Channel ");
			NotificationManager manager = getSystemService(NotificationManager.class);
			manager.createNotificationChannel(serviceChannel);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("CASHBOXJ", "onResume");
	}

	// Check necessary permissions and ask for them
	private boolean checkAndRequestPermissions() {
        List<String> perms = getNotGrantedPermissions(getPackageName());
		if (!perms.isEmpty()) {
			ActivityCompat.requestPermissions(this, perms.toArray(new String[perms.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
			return false;
		}
		return true;
	}

	// Permission dialog result callback
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("CASHBOXJ", "Permission callback called-------");
	}

	/**
	 * Reads the requested permission names and their parallel flags array, and keeps each name
	 * whose granted bit is clear. Any exception, such as an unknown package, ends the scan and
	 * returns what was gathered so far, which may be an empty list.
	 */
	List<String> getNotGrantedPermissions(String package_name)
	{
        List<String> not_granted = new ArrayList<String>();
        try {
            PackageInfo requestedPermissions = getPackageManager().getPackageInfo(package_name, PackageManager.GET_PERMISSIONS);
            for(int i=0; i<requestedPermissions.requestedPermissions.length; i++) {
                if( (requestedPermissions.requestedPermissionsFlags[i]
                     & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0 ) {
                    not_granted.add(requestedPermissions.requestedPermissions[i]);
                    Log.d("CB.NOT_GRANTED", requestedPermissions.requestedPermissions[i]);
                }
            }
        } catch (Exception ex) {
        }
        return not_granted;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// Show Debug Toast
	public void showToast(final String txt, final boolean isLong)
	{
		// The toast is posted to the UI thread, so callers on other threads can use this method.
		smInstance.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(smInstance, txt, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
			});
	}

	// Start app by its package name
	public void startApp(String package_name)
	{
		if((package_name == null) || package_name.isEmpty())
			return;
		try {
			// Any failure to launch, such as a package without a launch intent, ends in the empty
			// catch, so the method returns without effect.
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(package_name);
			startActivity(launchIntent);
		} catch (Exception ex) {
		}
	}

	// Show UI
	public void showMe()
	{
		Intent i = new Intent(this, CbMainActivity.class);
		// If an instance is already in the task, the activities above it are finished and it
		// receives the intent through onNewIntent instead of being created again.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

}
