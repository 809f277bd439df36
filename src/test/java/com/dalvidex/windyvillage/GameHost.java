package com.dalvidex.windyvillage;

import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.DialogCreator;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Menu;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.LoginScr;
import com.dalvidex.windyvillage.screen.SplashScr;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import gameserver.GameServer;
import gameserver.Player;
import standin.SignIn;

/**
 * The host's part for tests: the stand-in game server in-process on a free port, GameMidlet started as
 * the launcher starts it, the main looper idled while the game thread runs, and the user's taps.
 */
public class GameHost {
	public final GameServer server;
	public final ActivityController<GameMidlet> activity;

	public GameHost() {
		// a device has an ANDROID_ID, which the program reads for its device info; Robolectric has none
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "robolectric-host");
		server = GameServer.start(0);
		activity = Robolectric.buildActivity(GameMidlet.class).setup();
		GameMidlet.PORT = server.port();
	}

	/**
	 * Ends the program as the end of its process would: the loop, the connection, and the screens
	 * it keeps in statics (reset as the program's own lost-connection path does), then the server.
	 */
	public void stop() {
		activity.pause();
		Session.gI().close();
		// the connection's reader and sender threads end on seeing it closed, but one caught in a message still
		// moves the key's counters on (Session.readKey/writeKey): wait for them, then close again, so that the
		// next test's connection starts from the counters' start as the server does
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().startsWith(Session.class.getName() + "$")) {
					join(t.getKey());
					break;
				}
			}
		}
		Session.gI().close();
		server.stop();
		GameCanvas.endDlg();
		GameCanvas.menu.showMenu = false;
		GameScr.reset();
		LoginScr.instance = null;
		GameScr.instance = null;
		SplashScr.instance = null;
		GameCanvas.currentScreen = null;
		GameScr.vFriend.clear();
		// the text boxes DialogCreator keeps belong to the ended Activity
		for (String dlg : new String[] { "dialog", "numAndPriceDlg", "changePassDlg" }) {
			try {
				java.lang.reflect.Field f = DialogCreator.class.getDeclaredField(dlg);
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void join(Thread t) {
		try {
			t.join(5000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Seeds an account with a character in the stand-in server, then logs in as a user does: the
	 * Google button of the login screen; returns when the farm (map 0) shows.
	 */
	public Player loginToFarm() {
		Player p = server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
		waitUntil("the login screen", () -> LoginScr.instance != null && GameCanvas.currentScreen == LoginScr.instance);
		tapGoogle();
		waitUntil("the farm", () -> GameCanvas.currentScreen == GameScr.gI() && Tilemap.mapID == 0 && GameCanvas.currentDialog == null);
		return p;
	}

	/** The Google button, where LoginScr draws it: centred at (hw, (h - 2 * buttonHeight - 10) / 2). */
	public void tapGoogle() {
		Image fb = Util.loadImage("/facebook.png");
		tap(GameScr.hw, (GameScr.h - fb.getHeight() * 2 - 10) / 2);
	}

	/** Picks the item with this caption of the open menu, tapping its row as a user does. */
	public void chooseMenu(String caption) {
		waitUntil("the menu", () -> GameCanvas.menu.showMenu);
		Menu m = GameCanvas.menu;
		int i = 0;
		while (!m.menuItems.get(i).strcaption.equals(caption)) {
			i++;
		}
		int x = m.menuX + m.menuW / 2, y = m.menuY + 20 + 20 * i - Menu.cmtoY;
		tap(x, y);
		if (m.showMenu) {
			tap(x, y);
		}
	}

	/** Taps a button of the message dialog: 0 left, 1 centre, 2 right. */
	public void pressDialog(int button) {
		waitUntil("a dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		MsgDlg d = GameCanvas.msgdlg;
		int x = button == 0 ? d.xMsg + 45 : button == 1 ? GameScr.hw : d.xMsg + 125;
		tap(x, d.yMsg + d.h + 25);
	}

	/** Runs the program until cond holds, idling the main looper for posts to the UI thread. */
	public void waitUntil(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the program run for ms milliseconds. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
	}

	/** A tap at logical screen coordinates (those the screens lay out). */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(120);
		touch(MotionEvent.ACTION_UP, x, y);
		run(150);
	}

	/** The OK button of the touch controls. */
	public void tapOK() {
		Ocu ok = GameScr.oOK;
		tap(ok.x + ok.w / 2, ok.y + ok.h / 2);
	}

	/**
	 * Drags the d-pad toward (dx, dy) and holds it until there, then lets go and waits for the character to stop.
	 * Already there, it touches nothing: a touch that only turns the player clears the farm bar, and no stop builds it again.
	 */
	public void walk(int dx, int dy, BooleanSupplier there) {
		if (there.getAsBoolean()) {
			return;
		}
		Ocu pad = GameScr.oDieuhuong;
		int x = pad.x + pad.w / 2, y = pad.y + pad.h / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(100);
		touch(MotionEvent.ACTION_MOVE, x + 20 * dx, y + 20 * dy);
		waitUntil("the walk", there);
		touch(MotionEvent.ACTION_UP, x + 20 * dx, y + 20 * dy);
		waitUntil("standing", () -> Char.gI().act == 8);
		run(100);
	}

	/** Holds the d-pad toward (dx, dy) into a portal: until the map change starts, or, when it ended between two looks, the next map shows. */
	public void walkOut(int dx, int dy) {
		int map = Tilemap.mapID;
		walk(dx, dy, () -> GameScr.changeMap || Tilemap.mapID != map);
	}

	/** Holds the d-pad towards (x, y), first across, then up or down, until the player is near it. */
	public void walkTo(int x, int y) {
		walk(Integer.signum(x - Char.gI().x), 0, () -> Math.abs(Char.gI().x - x) < 10);
		walk(0, Integer.signum(y - Char.gI().y), () -> Math.abs(Char.gI().y - y) < 10);
	}

	/** The button of the farm bar with this caption, or null. */
	public CmdNongtrai findFarmButton(int caption) {
		for (CmdNongtrai c : GameScr.gI().vCmdNongtrai) {
			if (c.caption == caption) {
				return c;
			}
		}
		return null;
	}

	/** Taps the farm bar's button with this caption where paintCmdNongtrai put it, once the player stands. */
	public void tapFarmButton(int caption) {
		waitUntil("button " + caption, () -> findFarmButton(caption) != null && findFarmButton(caption).y > 0 && Char.gI().act == 8);
		CmdNongtrai c = findFarmButton(caption);
		tap(c.x + CmdNongtrai.width / 2, c.y + 12);
	}

	/** Walks from the farm out of its left edge into the village. */
	public void walkToVillage() {
		walkOut(-1, 0);
		waitUntil("the village", () -> Tilemap.mapID == 1 && GameCanvas.currentDialog == null);
	}

	/** Moves the focus with the right soft key on to NPC id of the map, near the player, and taps OK. */
	public void talkTo(int id) {
		BooleanSupplier on = () -> GameScr.objFocus instanceof NPC && ((NPC) GameScr.objFocus).IDNPC == id;
		for (int i = 0; i < 10 && !on.getAsBoolean(); i++) {
			tap(GameScr.w - 35, 150);
		}
		if (!on.getAsBoolean()) {
			fail("NPC " + id + " out of reach");
		}
		tapOK();
	}

	/** A touch at logical screen coordinates. */
	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GameMidlet.rateW, y * GameMidlet.rateH, 0);
		// between two frames, as the host's input thread would deliver it: the loop runs each frame
		// holding the surface holder, and a frame ends by clearing the click
		synchronized (GameCanvas.instance.getHolder()) {
			GameCanvas.instance.onTouchEvent(e);
		}
		e.recycle();
	}

	/** Waits for the Android text box, types the texts into its fields in order and presses OK. */
	public void answerDialog(String... texts) {
		waitUntil("a text box", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		java.util.List<EditText> fields = new java.util.ArrayList<>();
		collect(dlg.getWindow().getDecorView(), fields);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		dlg.dismiss();
		ShadowLooper.idleMainLooper();
	}

	private static void collect(android.view.View v, java.util.List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
