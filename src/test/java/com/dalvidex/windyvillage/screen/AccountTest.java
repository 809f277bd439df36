package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameHost;
import com.dalvidex.windyvillage.GameRunner;
import com.dalvidex.windyvillage.HostSurface;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Util;

import standin.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J1-J4: the start, logging in, creating a character, logging out, the music. */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	GameHost host;

	@Before
	public void start() {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	private void reachLogin() {
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
	}

	@Test
	public void J1_logInWithGoogleShowsTheFarm() {
		host.loginToFarm();
		assertEquals(0, Tilemap.mapID);
		assertTrue(GameScr.tuido.length > 0);
		assertEquals(SignIn.googleAccount, Util.loadRMSString("fbid4"));
	}

	@Test
	public void J4_soundIconTogglesMusicAndStoresIt() {
		reachLogin();
		LoginScr l = LoginScr.instance;
		assertFalse(GameMidlet.instance.mute);
		host.tap(l.xSound + 2, l.ySound + 2);
		host.waitUntil("muted", () -> GameMidlet.instance.mute);
		assertEquals("1", Util.loadRMSString("sst"));
		host.tap(l.xSound + 2, l.ySound + 2);
		host.waitUntil("unmuted", () -> !GameMidlet.instance.mute);
		assertEquals("0", Util.loadRMSString("sst"));
	}
}
