/*
 * Starts CashboxService as a foreground service, then the HTTP service, both from the receiver's
 * context, whenever any broadcast arrives.
 */
package ru.quaralix.cashbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent inte)
	{
		Intent intent = new Intent("ru.quaralix.cashbox.CashboxService");
		intent.setClass(context, CashboxService.class);
		context.startForegroundService(intent);
		CashboxHttpService.startCashboxHttpService(context);
	}

}
