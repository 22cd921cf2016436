// Stand-in for Qt for Android's activity. The Qt native application that it loads on the terminal
// is not part of these sources, so here it is a plain Activity.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
