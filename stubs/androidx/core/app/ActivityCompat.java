// Stand-in for androidx.core's ActivityCompat, which no registry here serves: only the call the app
// makes, handed on to the platform (API 23 and later).
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat
{
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
	{
		activity.requestPermissions(permissions, requestCode);
	}
}
