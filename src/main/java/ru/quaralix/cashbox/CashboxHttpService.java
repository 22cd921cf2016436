package ru.quaralix.cashbox;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service that CbMainActivity and ServiceStarter start.
 */
public class CashboxHttpService extends Service
{

	// Starts the service in the foreground, for ServiceStarter and CbMainActivity.
	public static void startCashboxHttpService(Context context)
	{
		Intent intent = new Intent("ru.quaralix.cashbox.CashboxHttpService");
		intent.setClass(context, CashboxHttpService.class);
		context.startForegroundService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return CashboxService.startInForeground(this, 2, "Cashbox HTTP service");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
