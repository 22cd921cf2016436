package ru.quaralix.cashbox;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started at boot. It runs in the foreground with a notification on the
 * channel that CbMainActivity creates.
 */
public class CashboxService extends Service
{

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return startInForeground(this, 1, "Cashbox service");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Puts a service started with startForegroundService into the foreground, as it must be soon
	 * after it starts, and keeps it restarted by the system.
	 */
	static int startInForeground(Service service, int id, String title)
	{
		Notification notification = new Notification.Builder(service, "87607896ds")
				.setContentTitle(title)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.build();
		service.startForeground(id, notification);
		return START_STICKY;
	}

}
