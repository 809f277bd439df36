/*
 * Drives the real client inside the test host through walking, visiting another player, changing
 * maps and zones, losing and restoring health, NPC talk and an external link, then checks the
 * screen state and the server's Player. A nested Peer opens a second socket to the same test
 * server and logs in a character of its own, so the client sees someone else move, arrive and
 * leave. Peer must read the handshake key before it starts its discard thread, and every frame it
 * sends advances one rolling key index. acceptRefill is shared by the two refill tests and assumes
 * the character starts on its farm with no health.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.GameHost;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.CmdNongtrai;

import gameserver.Player;
import standin.SignIn;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/** J5-J7 and J45: walking, other players, travelling between maps and zones, health, NPCs and server dialogs. */
public class MovingTest extends GameCase {

	@Test
	public void J5_walkAndSeeOtherPlayers() throws IOException {
		Player me = host.loginToFarm();
		Peer friend = new Peer(host, "binh");
		// Command -8 takes a byte map then an int; here map 0 and the host's own userID, which
		// puts binh on anh's farm.
		friend.send(-8, 0, me.userID);
		host.waitUntil("the visitor", () -> GameScr.findChar(friend.p.userID) != null);
		Char other = GameScr.findChar(friend.p.userID);
		// A -52 move carries a short, so 180 goes out as the two bytes 0x00 0xB4.
		friend.send(-52, 180);
		host.waitUntil("the visitor walking", () -> other.x == 180);

		int x = Char.gI().x;
		// The walk goes right until the client's x has gained more than 30 pixels, and the next
		// wait checks that the server's Player took the same x.
		host.walk(1, 0, () -> Char.gI().x > x + 30);
		host.waitUntil("the server told", () -> me.x == Char.gI().x);

		// Closing binh's socket alone is enough for the client to drop its character.
		friend.close();
		host.waitUntil("the visitor gone", () -> GameScr.findChar(friend.p.userID) == null);
	}

	@Test
	public void J6_travelToTheVillageTheLoveGardenAFriendsFarmAndHome() throws IOException {
		Player me = host.loginToFarm();
		Peer friend = new Peer(host, "binh");
		// The ring is set on the server before binh enters the village, so the love garden menu
		// item can offer a visit.
		friend.p.ring = 1;
		friend.send(-8, 1);
		host.walkToVillage();
		assertTrue(GameScr.objFocus == GameScr.findChar(friend.p.userID));

		host.tapOK();
		host.chooseMenu("Thăm vườn tình yêu");
		host.waitUntil("the love garden", () -> Tilemap.mapID == 11 && GameCanvas.currentDialog == null);
		assertEquals(friend.p.userID, Tilemap.userID);
		// The same tap at (35,150) leads from the love garden back to the village, and later from
		// the friend's farm home, as the waits after it check.
		host.tap(35, 150);
		host.waitUntil("the village", () -> Tilemap.mapID == 1 && GameCanvas.currentDialog == null);

		host.tapOK();
		host.chooseMenu("Thăm vườn");
		host.waitUntil("the friend's farm", () -> Tilemap.mapID == 0 && GameCanvas.currentDialog == null);
		assertEquals(friend.p.userID, GameScr.userIdFarm);
		host.tap(35, 150);
		host.waitUntil("home", () -> Tilemap.userID == me.userID && GameCanvas.currentDialog == null);
		assertEquals(0, Tilemap.mapID);
	}

	@Test
	public void zoneSignRefusesTheCurrentZoneAndMovesToAnother() {
		host.loginToFarm();
		host.walkToVillage();
		host.talkTo(NPC.NPC_KHUVUC);
		host.waitUntil("the zone list", () -> GameScr.SCR == 11 && GameCanvas.currentDialog == null);

		// Centre of the first zone cell on the zone list: 15 pixels of margin plus 12 for half a
		// cell, with cells 25 pixels apart, so x0 + 2 * 25 is the third cell, zone 2.
		int x0 = GameScr.xDefaultScr + 15 + 12, y0 = GameScr.hh - 35 + 10 + 12;
		host.tap(x0, y0);
		host.waitUntil("the refusal", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		assertEquals("Bạn đang ở khu 0", GameCanvas.msgdlg.info[0]);
		host.pressDialog(1);
		// Two taps on the zone 2 cell are what bring the move; the wait then expects the list
		// closed (SCR -1) and the village still shown.
		host.tap(x0 + 2 * 25, y0);
		host.tap(x0 + 2 * 25, y0);
		host.waitUntil("zone 2", () -> GameScr.khuvuc == 2 && GameCanvas.currentDialog == null);
		assertEquals(-1, GameScr.SCR);
		assertEquals(1, Tilemap.mapID);
	}

	@Test
	public void J7_restoreHealthInTheBedAndWithDina() {
		// Health 0 is set before login, so the client starts with suckhoe 0 and digging triggers
		// the refill offer.
		host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0).health = 0;
		Player me = host.loginToFarm();
		assertEquals(0, GameScr.suckhoe);
		acceptRefill();
		host.waitUntil("full health", () -> GameScr.suckhoe == GameScr.maxSuckhoe);
		// money[1] is the Dina balance, as the refusal in refillWithoutEnoughDinaIsRefused shows;
		// the refill leaves 8 of it.
		assertEquals(8, GameScr.money[1]);

		// the bed of the house
		host.walk(0, -1, () -> Char.gI().y <= 192);
		host.walk(1, 0, () -> Char.gI().x >= 250);
		// Walking out upward from this spot enters the house, map 4.
		host.walkOut(0, -1);
		host.waitUntil("the house", () -> Tilemap.mapID == 4 && GameCanvas.currentDialog == null);
		host.walk(0, -1, () -> Char.gI().y <= 180);
		host.walk(1, 0, () -> Char.gI().x >= 330);
		host.talkTo(NPC.NPC_GIUONGNGU);
		// Action 11 is the sleeping pose the bed gives; the server marks the Player asleep too.
		host.waitUntil("asleep", () -> Char.gI().act == 11 && GameCanvas.currentDialog == null);
		assertEquals(7, GameScr.timeHoiphucSK);
		assertTrue(me.asleep);
	}

	@Test
	public void J45_talkToAnNpcAndAnswerItsDialogs() {
		host.loginToFarm();
		host.walkToVillage();
		host.talkTo(100);
		host.chooseMenu("Trò chuyện");
		host.waitUntil("its words", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		assertEquals("Trưởng làng: Chào mừng đến làng!", String.join(" ", GameCanvas.msgdlg.info));
		host.pressDialog(1);
		host.waitUntil("the map", () -> GameCanvas.currentDialog == null);

		host.tapOK();
		host.chooseMenu("Gửi lời nhắn");
		host.answerDialog("xin chào");
		host.waitUntil("the answer", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		assertEquals("Trưởng làng đã nhận lời nhắn: xin chào", String.join(" ", GameCanvas.msgdlg.info));
		host.pressDialog(1);
		host.waitUntil("the map", () -> GameCanvas.currentDialog == null);

		host.tap(35, 150);
		host.chooseMenu("Fanpage");
		host.waitUntil("the link", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.right != null);
		host.pressDialog(2);
		// Pressing the link's second button starts a browser activity and finishes the game
		// activity, so the started Intent can be read from the Robolectric shadow.
		host.waitUntil("the browser", () -> GameMidlet.instance.isFinishing());
		Intent view = Shadows.shadowOf(GameMidlet.instance).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/windyvillage", view.getDataString());
	}

	@Test
	public void refillWithoutEnoughDinaIsRefused() {
		Player p = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
		p.health = 0;
		p.money[1] = 1;
		host.loginToFarm();
		acceptRefill();
		host.waitUntil("the refusal", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.right == null);
		assertEquals("Bạn không đủ Dina", GameCanvas.msgdlg.info[0]);
		assertEquals(0, GameScr.suckhoe);
		assertEquals(1, GameScr.money[1]);
	}

	/** Digs the first plot with no health left; the server offers a refill for Dina, and this says yes. */
	private void acceptRefill() {
		// Walks down to the first plot row; the farm buttons only appear once the character stands
		// there.
		host.walk(0, 1, () -> Char.gI().y >= 226);
		host.waitUntil("the farm buttons", () -> GameScr.gI().vCmdNongtrai.size() > 0);
		// An extra 200 ms lets the buttons settle at their positions before the first one is
		// tapped at its middle.
		host.run(200);
		CmdNongtrai dig = GameScr.gI().vCmdNongtrai.get(0);
		host.tap(dig.x + CmdNongtrai.width / 2, dig.y + 12);
		host.waitUntil("the offer", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.right != null);
		host.pressDialog(2);
	}

	/** Another player with a character, logged in on its own connection as the app's Session does it. */
	static class Peer {
		/**
		 * Server-side Player for this connection, so tests can set its fields and read its userID.
		 */
		final Player p;
		final Socket socket;
		final DataOutputStream out;
		/**
		 * Rolling XOR key, already unchained; cur is the index of the next key byte and carries
		 * over from one frame to the next.
		 */
		final byte[] key;
		int cur;

		Peer(GameHost host, String name) throws IOException {
			// The account name matches the token sent in the -82 login frame below.
			p = host.server.world.createCharacter("peer-" + name, name, 0, 1, 0);
			socket = new Socket("127.0.0.1", host.server.port());
			out = new DataOutputStream(socket.getOutputStream());
			// Key request: command -27 with a zero-length payload, sent in plain bytes since no
			// key exists yet.
			out.write(new byte[] { -27, 0, 0 });
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// The reply's command byte and length are read and discarded; the key length byte and
			// the key follow.
			in.readByte();
			in.readShort();
			key = new byte[in.readByte()];
			in.readFully(key);
			// Each key byte is XORed with the already-chained byte before it, e.g. {1, 2, 3}
			// becomes {1, 3, 0}.
			for (int i = 0; i < key.length - 1; i++) {
				key[i + 1] ^= key[i];
			}
			// Reads and throws away everything the server sends, so the socket's receive buffer
			// never fills; it starts only after the key is read so it cannot swallow the
			// handshake.
			Thread drain = new Thread(() -> {
				try {
					InputStream s = socket.getInputStream();
					while (s.read(new byte[512]) >= 0) {
					}
				} catch (IOException e) {
				}
			});
			drain.setDaemon(true);
			drain.start();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			// writeUTF puts a two-byte length before the name's bytes.
			new DataOutputStream(b).writeUTF("peer-" + name);
			frame(-82, b.toByteArray());
		}

		/** A request of a byte (e.g. a map id) or short (a -52 move), then optional int fields. */
		void send(int cmd, int first, int... ints) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			// Only a -52 move takes a short first field; every other command takes a byte, e.g.
			// send(-8, 0, id) makes a 5-byte payload.
			if (cmd == -52) {
				d.writeShort(first);
			} else {
				d.writeByte(first);
			}
			for (int i : ints) {
				d.writeInt(i);
			}
			frame(cmd, b.toByteArray());
		}

		void frame(int cmd, byte[] data) throws IOException {
			// Frame layout: command byte, big-endian 16-bit payload length, payload; lengths above
			// 65535 would lose their high bits.
			byte[] f = new byte[3 + data.length];
			f[0] = (byte) cmd;
			f[1] = (byte) (data.length >> 8);
			f[2] = (byte) data.length;
			System.arraycopy(data, 0, f, 3, data.length);
			// The whole frame, header included, is XORed byte by byte as one stream with the
			// server's reader, wrapping cur back to 0 at the key's end.
			for (int i = 0; i < f.length; i++) {
				f[i] ^= key[cur];
				cur = (cur + 1) % key.length;
			}
			out.write(f);
			out.flush();
		}

		void close() throws IOException {
			socket.close();
		}
	}
}
