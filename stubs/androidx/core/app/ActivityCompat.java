/*
 * Stand-in for androidx.core's ActivityCompat, which no registry here serves: only the one member
 * the app calls (util/AppUtil.getDeviceInfo).
 */
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
