package com.dalvidex.windyvillage;

import android.graphics.Bitmap;

import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.network.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The launcher: starts GameMidlet under Robolectric against the game server of the app's setting, lets
 * the program's own loop run for -Dseconds (default 10), then writes the frame to -Dpng (default
 * target/frame.png). Run alone: mvn test -Dtest=Play
 */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		// a device has an ANDROID_ID, which the program reads for its device info; Robolectric has none
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "robolectric-host");
		ActivityController<GameMidlet> activity = Robolectric.buildActivity(GameMidlet.class).setup();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/frame.png"))) {
			HostSurface.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		activity.pause();
		Session.gI().close();
	}
}
