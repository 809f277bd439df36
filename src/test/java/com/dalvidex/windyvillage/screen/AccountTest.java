package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;

import gameserver.Player;
import standin.SignIn;

import org.junit.Test;

/** J1-J4: the start, logging in, creating a character, logging out, the music. */
public class AccountTest extends GameCase {

	private void reachLogin() {
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
	}

	@Test
	public void J1_logInWithGoogleShowsTheFarm() {
		host.loginToFarm();
		assertEquals(0, Tilemap.mapID);
		assertTrue(GameScr.tuido.length > 0);
		// Login stores the account under the RMS key "fbid4", which logout deletes again.
		assertEquals(SignIn.googleAccount, Util.loadRMSString("fbid4"));
	}

	@Test
	public void J2_createACharacter() {
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
		host.tapGoogle();
		LoginScr l = LoginScr.instance;
		// Waiting for no dialog as well keeps the following taps from landing on a dialog instead
		// of the form.
		host.waitUntil("the create-character screen", () -> l.indexScr == l.CREATE_PLAYER && GameCanvas.currentDialog == null);
		host.tap(l.tfNameChar.x + 10, l.tfNameChar.y);
		host.answerDialog("minh");
		host.waitUntil("the name", () -> "minh".equals(l.tfNameChar.getText()));
		// The birthday is still empty here, so this OK must raise the empty-field dialog rather
		// than create the character.
		tapOk();
		host.waitUntil("the empty-field dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.info[0].startsWith("Xin điền"));
		host.pressDialog(1);
		host.tap(l.tfNgaysinh.x + 10, l.tfNgaysinh.y);
		host.answerDialog("12");
		host.waitUntil("the birthday", () -> "12".equals(l.tfNgaysinh.getText()));
		tapOk();
		host.waitUntil("the farm", () -> GameCanvas.currentScreen == GameScr.gI() && Tilemap.mapID == 0);
		host.waitUntil("the tutorial's first scene", () -> GameScr.idCutScreen == 0);
		Player p = host.server.world.account(SignIn.googleAccount);
		assertEquals("minh", p.name);
		assertEquals(12, p.birthday);
		assertEquals(1, p.gender);
	}

	@Test
	public void J2_birthdayOutsideTheMonthSendsNothing() {
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
		host.tapGoogle();
		LoginScr l = LoginScr.instance;
		host.waitUntil("the create-character screen", () -> l.indexScr == l.CREATE_PLAYER && GameCanvas.currentDialog == null);
		// Setting the text directly skips the input dialog; 32 is one past the longest month.
		l.tfNgaysinh.setText("32");
		tapOk();
		host.waitUntil("the birthday dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.info[0].contains("32"));
		host.pressDialog(1);
		// Twelve digits go past int's range, and still only the range dialog appears.
		l.tfNgaysinh.setText("123456789012");
		tapOk();
		host.waitUntil("the birthday dialog again", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.info[0].startsWith("0 < "));
		// Gives any request a stray OK sent time to reach the server before the account is
		// checked.
		host.run(300);
		// A gender of -1 shows the server never received a creation for this account.
		assertEquals(-1, host.server.world.account(SignIn.googleAccount).gender);
	}

	private void tapOk() {
		// The form's OK sits centred just below the default screen box, one menu-icon height down.
		host.tap(GameScr.hw, GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight);
	}

	@Test
	public void J3_logOutAndLostConnection() {
		host.loginToFarm();
		host.tap(35, 150);
		// The second game-menu entry is the one that logs out; pressDialog(2) confirms it.
		host.chooseMenu(Res.menuGame[1]);
		host.pressDialog(2);
		host.waitUntil("the login screen, the stored id gone", () -> GameCanvas.currentScreen == LoginScr.instance && Util.loadRMSString("fbid4") == null);

		host.loginToFarm();
		// Lets the session settle before the server side closes the connection.
		host.run(600);
		// Closing every connection on the server is what the client must detect as a lost
		// connection.
		host.server.world.online.forEach(c -> c.close());
		host.waitUntil("the lost-connection dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && "Mất kết nối".equals(GameCanvas.msgdlg.info[0]));
		host.pressDialog(1);
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
	}

	@Test
	public void J4_soundIconTogglesMusicAndStoresIt() {
		reachLogin();
		LoginScr l = LoginScr.instance;
		assertFalse(GameMidlet.instance.mute);
		host.tap(l.xSound + 2, l.ySound + 2);
		host.waitUntil("muted", () -> GameMidlet.instance.mute);
		// The mute setting is kept as "1" or "0" under the RMS key "sst".
		assertEquals("1", Util.loadRMSString("sst"));
		host.tap(l.xSound + 2, l.ySound + 2);
		host.waitUntil("unmuted", () -> !GameMidlet.instance.mute);
		assertEquals("0", Util.loadRMSString("sst"));
	}
}
