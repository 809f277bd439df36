/*
 * Runs the client in the test host against the test server for the social features: chat, friends,
 * mail, gifts, family, dating and marriage, servants and the statue. Most tests seed both Players
 * on the server first, then log the client in and drive it by taps, key flags, menu choices and
 * direct command actions, waiting on GameScr state and on what the server stored. Here Peer reads
 * as well as writes: a daemon thread decrypts every incoming frame into a list the test thread
 * polls with heard, so the tests can confirm that binh received chat, family replies and requests.
 * Peer's send and read keep separate key indexes because the two directions are XORed as separate
 * streams.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.Item;
import gameserver.Msg;
import gameserver.Player;
import standin.SignIn;

/**
 * J25-J32: chat, friends, mail, another player, the family, dating and the wedding, servants, the
 * statue. The other player, binh, is a second connection (Peer) standing on anh's farm.
 */
public class SocialTest extends GameCase {
	/**
	 * a is the account the client signs in with (anh) and b is binh, the peer's character; both
	 * are server Players seeded before login.
	 */
	Player a, b;
	Peer peer;

	/**
	 * Closing the socket makes the reader thread's readByte throw, ending its loop.
	 */
	@After
	public void stop() throws IOException {
		if (peer != null) {
			peer.socket.close();
		}
	}

	/** binh logs in on its own connection and stands on anh's farm. */
	private void seat() throws IOException {
		// Both characters exist before any login; the peer's token "peer" matches b's account
		// name.
		a = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
		b = host.server.world.createCharacter("peer", "binh", 0, 3, 0);
		peer = new Peer(host.server.port(), "peer");
		// heard(-8, "") is true for any -8 frame, since every string contains the empty string.
		host.waitUntil("binh on its farm", () -> peer.heard(-8, ""));
		// mapOwner is changed on the server after binh has entered, which puts binh on anh's farm.
		b.mapOwner = a.userID;
	}

	/** binh on anh's farm, then anh logs in. */
	private void meet() throws IOException {
		seat();
		host.loginToFarm();
	}

	/** From the farm into the village, over to Bà Tư, to her menu item. */
	private void askBaTu(String item) {
		host.walkToVillage();
		// Bà Tư (NPC 101) stands further right in the village, past x 380.
		host.walk(1, 0, () -> Char.gI().x >= 380);
		host.talkTo(101);
		host.chooseMenu(item);
	}

	private void press(int key) {
		// The flag is only read by the game loop, so 200 ms are run for it to act on the press.
		GameCanvas.keyPressed[key] = true;
		host.run(200);
	}

	/** A soft key's command of the open sub-screen, whose touch place the sub-screen's layout decides. */
	private void command(Command c) {
		c.action.perform();
		host.run(200);
	}

	private void type(TField tf, String text) {
		host.run(200);
		// the tap that closed a message box above the field may have opened its text box already
		if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())) {
			// Taps 10 pixels into the field from its left edge, which opens the system text box
			// that answerDialog fills.
			host.tap(tf.x + 10, tf.y);
		}
		host.answerDialog(text);
		host.run(200);
	}

	/** Focuses binh with the focus key and opens its menu with OK. */
	private void openMenuOfB() {
		// Each right soft key moves focus to the next thing nearby; after 10 tries OK is pressed
		// on whatever has focus.
		for (int i = 0; i < 10 && GameScr.objFocus != GameScr.findChar(b.userID); i++) {
			press(GameCanvas.SOFT_RIGHT);
		}
		press(GameCanvas.FIRE);
	}

	private void waitDialog(String text) {
		// Message lines are joined with spaces, so text wrapped over two lines still matches.
		host.waitUntil("the dialog " + text, () -> GameCanvas.currentDialog == GameCanvas.msgdlg && String.join(" ", GameCanvas.msgdlg.info).contains(text));
	}

	@Test
	public void J25_chatInTheAreaAndTheWorld() throws IOException {
		meet();
		// The quick chat button speaks to the area, which binh hears as a -13 frame and which
		// shows as anh's own bubble.
		host.tap(GameScr.oChatnhanh.x + 15, GameScr.oChatnhanh.y + 15);
		host.answerDialog("chào binh");
		host.waitUntil("binh hears it", () -> peer.heard(-13, "chào binh"));
		assertEquals("chào binh", Char.gI().chat[0]);
		// binh's area chat: a byte 0 then the text.
		peer.send(-13, new Msg().b(0).u("chào anh"));
		host.waitUntil("binh's bubble", () -> GameScr.findChar(b.userID).chat != null && GameScr.findChar(b.userID).chat[0].equals("chào anh"));

		host.tap(GameScr.oChatFull.x + 15, GameScr.oChatFull.y + 15);
		host.waitUntil("the chat screen", () -> GameScr.SCR == 4);
		// This tab is the world channel (index 0), which costs Dina per message.
		host.tap(GameScr.xDefaultScr + 27, GameScr.yDefaultScr + 34);
		assertEquals(0, GameScr.indexTypeTabChat);
		type(GameScr.gI().tfChat, "xin chào cả làng");
		host.waitUntil("the world hears it", () -> peer.heard(-13, "xin chào cả làng"));
		// The first world message uses up anh's whole Dina balance, so the second one gets the
		// 10-Dina refusal.
		host.waitUntil("the fee paid", () -> GameScr.money[1] == 0);
		assertTrue(GameScr.vChat[0].contains("anh: xin chào cả làng"));
		// without the 10 Dina the server refuses
		type(GameScr.gI().tfChat, "lần nữa");
		waitDialog("không đủ 10 Dina");
	}

	@Test
	public void J26_addAFriendChatPrivatelyAndRemoveIt() throws IOException {
		meet();
		openMenuOfB();
		host.chooseMenu("Kết bạn");
		host.waitUntil("binh a friend", () -> GameScr.vFriend.size() == 1 && GameScr.vFriend.get(0).userID == b.userID);
		host.pressDialog(1);
		// The left soft key opens the main menu, where the friend list is.
		press(GameCanvas.SOFT_LEFT);
		host.chooseMenu("Bạn bè");
		host.waitUntil("the friend list", () -> GameScr.SCR == 5 && GameCanvas.currentDialog == null);
		// binh's connection is open, so the list shows the friend online.
		assertEquals(Friend.ON, GameScr.vFriend.get(0).status);
		// The centre command on the friend list opens the chat screen on the private tab (2)
		// addressed to binh.
		command(GameScr.gI().center);
		assertEquals(4, GameScr.SCR);
		assertEquals(2, GameScr.indexTypeTabChat);
		type(GameScr.gI().tfChat, "chỉ mình binh");
		host.waitUntil("binh alone hears it", () -> peer.heard(-13, "chỉ mình binh"));
		command(GameScr.gI().right);
		press(GameCanvas.SOFT_LEFT);
		host.chooseMenu("Bạn bè");
		host.waitUntil("the friend list", () -> GameScr.SCR == 5 && GameCanvas.currentDialog == null);
		// On the friend list the right command asks to remove; the dialog's second button
		// confirms.
		command(GameScr.gI().right);
		host.pressDialog(2);
		host.waitUntil("binh removed", () -> GameScr.vFriend.isEmpty());
		assertTrue(a.friends.isEmpty());
	}

	@Test
	public void J27_acceptAFriendRequestFromTheMail() throws IOException {
		meet();
		// A friend request from binh to anh, which reaches anh as mail.
		peer.send(-15, new Msg().b(0).i(a.userID));
		host.waitUntil("the mail icon", () -> GameScr.showMail == 1);
		// The mail icon sits near the top right corner; its mail opens on tab 1, where friend
		// requests are listed.
		host.tap(GameScr.w - 15, 40);
		host.waitUntil("the mail", () -> GameScr.SCR == 6);
		assertEquals(1, GameScr.indexTypeTab);
		assertEquals(1, GameScr.vMail[1].size());
		command(GameScr.gI().center);
		host.waitUntil("binh a friend", () -> GameScr.vFriend.size() == 1);
		assertTrue(GameScr.vMail[1].isEmpty());
		assertEquals(List.of(b.userID), a.friends);
	}

	@Test
	public void J27_mailAndFriendsStoredWhileAwayComeOnEntering() {
		Player c = host.server.world.createCharacter("third", "chi", 0, 1, 0);
		a = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
		// A friend and a notice stored on the server before login show up on entering: the mail
		// screen opens by itself, with no left command.
		a.friends.add(c.userID);
		a.notices.add("chi mời bạn đến dự đám cưới");
		host.loginToFarm();
		host.waitUntil("the mail", () -> GameScr.SCR == 6 && GameScr.vMail[0].size() == 1 && GameScr.gI().left == null);
		command(GameScr.gI().right);
		press(GameCanvas.SOFT_LEFT);
		host.chooseMenu("Bạn bè");
		host.waitUntil("the friend list", () -> GameScr.SCR == 5 && GameCanvas.currentDialog == null);
		// chi is offline, yet the friend list still offers all three commands.
		assertTrue(GameScr.gI().left != null && GameScr.gI().center != null && GameScr.gI().right != null);
	}

	@Test
	public void J28_viewInfoGiveAGiftAndSeeTheCouple() throws IOException {
		Player c = host.server.world.createCharacter("third", "chi", 1, 1, 0);
		seat();
		// binh is paired with chi on the server, so binh's info and the couple screen both name
		// chi.
		b.partner = c.userID;
		c.partner = b.userID;
		b.ring = 0;
		Item carrot = new Item(3, 7, "Cà rốt");
		// Two carrots, so after one is given the pocket slot shows 1 and binh's pocket holds the
		// other.
		carrot.quantity = 2;
		a.pocket[0] = carrot;
		host.loginToFarm();

		openMenuOfB();
		host.chooseMenu("Xem thông tin");
		host.waitUntil("binh's info", () -> GameScr.SCR == 28);
		assertEquals("chi", GameScr.namePair);
		command(GameScr.gI().right);

		openMenuOfB();
		host.chooseMenu("Tặng quà");
		host.waitUntil("the gift picker", () -> GameScr.SCR == 14);
		host.tap(GameScr.tuido[0].x + 5, GameScr.tuido[0].y + 5);
		host.waitUntil("the give command", () -> GameScr.gI().center != null);
		command(GameScr.gI().center);
		waitDialog("Bạn đã tặng quà thành công");
		assertEquals(1, GameScr.tuido[0].soluong);
		assertEquals("Cà rốt", b.pocket[0].name);
		host.pressDialog(1);

		openMenuOfB();
		host.chooseMenu("Thông tin cặp đôi");
		host.waitUntil("the couple", () -> GameScr.SCR == 52);
		assertEquals("chi", ((Char) GameScr.vCharList.elementAt(1)).name);
	}

	@Test
	public void J29_createAFamilyAndTakeInAMember() throws IOException {
		seat();
		Item pumpkins = new Item(3, 2, "Bí đỏ");
		pumpkins.quantity = 4;
		a.pocket[0] = pumpkins;
		host.loginToFarm();
		askBaTu("Lập gia tộc");
		host.waitUntil("the create form", () -> GameScr.SCR == 40);
		// A first create with no name entered is refused with the fill-in message.
		command(GameScr.gI().center);
		waitDialog("Xin điền đầy đủ thông tin!");
		host.pressDialog(1);
		type(GameScr.gI().tfSeri, "Nhà Gió");
		command(GameScr.gI().center);
		waitDialog("Chúc mừng bạn đã tạo FAM thành công");
		assertEquals("Nhà Gió", Char.gI().nameFam);
		host.pressDialog(1);

		// binh asks to join the new family, the only one on the server, by its id.
		peer.send(-40, new Msg().b(6).i(host.server.world.families.get(0).id));
		host.waitUntil("the request sent", () -> peer.heard(-3, "Nhà Gió"));
		// what the family notice board (NPC 216 of the family farm) sends
		GlobalService.gI().sendCmd(-40, 5);
		host.waitUntil("the notice board", () -> GameScr.SCR == 42);
		// The notice board's second tab, 56 pixels in, lists join requests; binh's is the only
		// one, and accepting it sends binh a -16 frame and sets famName on the server.
		host.tap(GameScr.xDefaultScr + 56, GameScr.yDefaultScr + 34);
		host.waitUntil("the requests tab", () -> GameScr.vTop.size() == 1 && GameScr.gI().center != null);
		command(GameScr.gI().center);
		host.waitUntil("binh told", () -> peer.heard(-16, "Nhà Gió"));
		assertEquals("Nhà Gió", b.famName);
		command(GameScr.gI().right);

		host.tap(GameScr.oChatFull.x + 15, GameScr.oChatFull.y + 15);
		host.waitUntil("the chat screen", () -> GameScr.SCR == 4);
		// On the chat screen, the tab at the same place is the family channel.
		host.tap(GameScr.xDefaultScr + 56, GameScr.yDefaultScr + 34);
		type(GameScr.gI().tfChat, "chào FAM");
		host.waitUntil("the family hears it", () -> peer.heard(-13, "chào FAM"));
		command(GameScr.gI().right);

		// the family farm, its house, and the storehouse at the house's left edge
		portal(14, 18, 7);
		portal(10, 5, 8);
		// Holding left walks anh to the house's left edge, where the storehouse screen (SCR 44)
		// opens; the key is released once it shows.
		GameCanvas.keyHold[GameCanvas.LEFT] = true;
		host.waitUntil("the walk", () -> GameScr.SCR == 44);
		GameCanvas.keyHold[GameCanvas.LEFT] = false;
		host.waitUntil("the family storehouse", () -> GameScr.kho != null && GameCanvas.currentDialog == null);
		// 3 of the 4 pumpkins in, then 2 of them back
		move(GameScr.tuido, "3");
		host.waitUntil("3 in the storehouse", () -> GameScr.kho[0].soluong == 3 && GameScr.tuido[0].soluong == 1 && GameCanvas.currentDialog == null);
		move(GameScr.kho, "2");
		host.waitUntil("2 back in the pocket", () -> GameScr.kho[0].soluong == 1 && GameScr.tuido[0].soluong == 3);
	}

	/** In the family storehouse: taps the first slot of row (the pocket or the storehouse) twice and answers the amount box. */
	private void move(MortherItems[] row, String amount) {
		host.tap(row[0].x + 5, row[0].y + 5);
		// The first tap only selects the slot, section 0 for the pocket and 1 for the storehouse;
		// the second tap on the selected slot opens the amount box.
		host.waitUntil("the slot chosen", () -> GameScr.indexPhanScr == (row == GameScr.tuido ? 0 : 1) && GameScr.indexSelectScr == 0 && GameScr.gI().center != null);
		host.tap(row[0].x + 5, row[0].y + 5);
		host.answerDialog(amount);
	}

	/** Steps onto the portal at tile (col, row) of the map shown and waits for map to show. */
	private void portal(int col, int row, int map) {
		// Tiles are 24 pixels, so col * 24 + 12 is a tile's centre, e.g. tile (14, 18) gives (348,
		// 444); the game detects the portal from the new position.
		Char.gI().x = col * 24 + 12;
		Char.gI().y = row * 24 + 12;
		host.waitUntil("map " + map, () -> Tilemap.mapID == map && !GameScr.changeMap && GameCanvas.currentDialog == null);
	}

	@Test
	public void J30_findAPartnerAndMarry() throws IOException {
		seat();
		b.age = 20;
		b.dateDescription = "thích trồng hoa";
		host.loginToFarm();
		askBaTu("Ghép đôi");
		host.waitUntil("the dating form", () -> GameScr.SCR == 48);
		// binh was given age 20 and a description, so this search lists binh first.
		type(GameScr.gI().tfAge, "25");
		type(GameScr.gI().tfInfor, "thích câu cá");
		command(GameScr.gI().center);
		host.waitUntil("the candidates", () -> GameScr.SCR == 49);
		assertEquals("binh", ((Char) GameScr.vCharList.elementAt(0)).name);
		// The centre command picks the candidate (SCR 50), and its left command proposes.
		command(GameScr.gI().center);
		assertEquals(50, GameScr.SCR);
		command(GameScr.gI().left);
		waitDialog("đã thành một đôi");
		host.pressDialog(1);

		// both come to the wedding map through the village portal
		peer.send(-8, new Msg().b(12));
		GlobalService.gI().changeMap(12);
		host.waitUntil("the wedding", () -> Tilemap.mapID == 12 && Char.gI().groomID == a.userID && Char.gI().brideID == b.userID);
		// anh stops on a heart spot of the carpet
		Char.gI().x = 5 * 24 + 12;
		Char.gI().y = 7 * 24 + 12;
		GameScr.gI().checkLocationBrideGroomWithHeart();
		command(GameScr.gI().right);
		// binh's -61 answers the ceremony steps; the dialog that names binh takes its second
		// button, and a later step brings the rings.
		peer.send(-61, new Msg().b(0).z(true));
		waitDialog("binh");
		host.pressDialog(2);
		peer.send(-61, new Msg().b(2).z(true));
		host.waitUntil("the rings", () -> Char.isFinishMarry && Char.gI().idRing == 0);
		assertEquals(0, b.ring);
		// The ceremony ends by itself, clearing both flags and setting brideID back to -1.
		host.waitUntil("the ceremony over", () -> !Char.isFinishMarry && !Char.isStartMarry && Char.gI().brideID == -1);
	}

	/** anh logs in, hires Tí from Bà Tư and goes back to the farm, where the servant works. */
	private CharOsin hire() {
		a = host.loginToFarm();
		askBaTu("Thuê osin");
		host.waitUntil("the hire form", () -> GameScr.SCR == 53);
		// Confirming with no name entered keeps the hire form open.
		command(GameScr.gI().center);
		assertEquals(53, GameScr.SCR);
		type(GameScr.gI().tfname, "Tí");
		command(GameScr.gI().center);
		// Hiring pays the wage out of money[0], leaving 500.
		host.waitUntil("the wage paid", () -> GameScr.money[0] == 500 && GameScr.SCR == -1 && GameCanvas.currentDialog == null);
		// back on the farm, where the servant works
		host.walkOut(-1, 0);
		// The servant appears only on the farm, which is left of the village.
		host.waitUntil("the servant on the farm", () -> Tilemap.mapID == 0 && GameScr.vOsin != null && GameScr.vOsin.size() == 1);
		return (CharOsin) GameScr.vOsin.elementAt(0);
	}

	@Test
	public void J31_hireAServantAndGiveItTasks() throws IOException {
		CharOsin o = hire();
		// The typed name comes back in lower case.
		assertEquals("tí", o.name);

		o.perform();
		host.chooseMenu("Giao việc");
		host.waitUntil("the task list", () -> GameScr.SCR == 54);
		command(GameScr.gI().center);
		command(GameScr.gI().left);
		// a new servant already counts as working: the task given is what tells the answer
		host.waitUntil("the servant working at its task", () -> o.sizetask[0] == 0 && o.isWorking);
	}

	@Test
	public void servantIsDressedFedAndGivesFromItsPocket() throws IOException {
		a = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
		Item shirt = new Item(0, 5, "Áo sơ mi");
		// wornSlot 1 is the slot the shirt fills on the servant, and iconId 2 is what the farm
		// shows as its body.
		shirt.wornSlot = 1;
		shirt.iconId = 2;
		a.pocket[0] = shirt;
		a.pocket[1] = new Item(2, 1, "Súp bí đỏ");
		CharOsin o = hire();
		o.perform();
		host.chooseMenu("Mặc đồ và cho ăn");
		host.waitUntil("its clothes and food", () -> GameScr.SCR == 55 && GameScr.gI().center != null && GameCanvas.currentDialog == null);
		command(GameScr.gI().center);
		// Putting the shirt on empties pocket slot 0 (id -1) and fills the servant's slot 1.
		host.waitUntil("the shirt on", () -> GameScr.domacOsin[1].id == 5 && GameScr.tuido[0].id == -1 && GameCanvas.currentDialog == null);
		host.waitUntil("wearing it on the farm", () -> o.body == 2);
		host.tap(GameScr.tuido[1].x + 5, GameScr.tuido[1].y + 5);
		host.waitUntil("the soup chosen", () -> GameScr.indexSelectScr == 1 && GameScr.gI().center != null);
		command(GameScr.gI().center);
		host.waitUntil("the soup given", () -> GameScr.itemsOsin[0].id == 1 && GameScr.tuido[1].id == -1 && GameCanvas.currentDialog == null);
		command(GameScr.gI().cmdClosePopup);

		// what its work on the farm brought in
		a.osins.get(0).pocket[0] = new Item(3, 7, "Cà rốt");
		o.perform();
		host.chooseMenu("Xem túi đồ");
		host.waitUntil("its pocket", () -> GameScr.SCR == 56 && GameScr.gI().center != null && GameCanvas.currentDialog == null);
		command(GameScr.gI().center);
		host.waitUntil("the carrot taken", () -> GameScr.tuido[0].id == 7 && GameScr.tuidoOsin[0].id == -1 && GameCanvas.currentDialog == null);
		command(GameScr.gI().cmdClosePopup);

		// still in the shirt after leaving the farm and coming back
		host.walkToVillage();
		host.walkOut(-1, 0);
		// Coming back builds a new CharOsin, so the body it shows comes from the server and not
		// from the old object.
		host.waitUntil("the servant on the farm", () -> Tilemap.mapID == 0 && GameScr.vOsin != null && GameScr.vOsin.size() == 1 && GameScr.vOsin.elementAt(0) != o);
		assertEquals(2, ((CharOsin) GameScr.vOsin.elementAt(0)).body);
	}

	@Test
	public void J32_turnTheStatueAndUpdateItsOutfit() throws IOException {
		a = host.loginToFarm();
		// The statue's look is set on the server before the hall is entered, so the statue's leg
		// starts at 0.
		a.statueLook = new int[] { 0, 0, 0, -1 };
		// the village portal to the statue hall
		GlobalService.gI().changeMap(15);
		host.waitUntil("the hall", () -> Tilemap.mapID == 15 && statueOfA() != null);
		Char st = statueOfA();
		assertEquals(0, st.leg);
		// a step up, after which the things around take focus
		GameCanvas.keyHold[GameCanvas.UP] = true;
		host.waitUntil("walking", () -> Char.gI().act == 9);
		GameCanvas.keyHold[GameCanvas.UP] = false;
		host.waitUntil("standing", () -> Char.gI().act == 8 && GameScr.objFocus != null);
		for (int i = 0; i < 10 && GameScr.objFocus != st; i++) {
			press(GameCanvas.SOFT_RIGHT);
		}
		press(GameCanvas.FIRE);
		host.chooseMenu("Đổi hướng");
		host.chooseMenu("Trái");
		// Choosing left stores direction 0 on the server and shows it on the statue.
		host.waitUntil("the statue turned", () -> a.statueDir == 0);
		assertEquals(0, st.dir);

		press(GameCanvas.FIRE);
		host.chooseMenu("Cập nhật đồ");
		// Updating copies anh's current outfit onto the statue, so its leg matches a.leg.
		host.waitUntil("the new outfit", () -> st.leg == a.leg && GameCanvas.currentDialog == null);
	}

	private Char statueOfA() {
		for (Object o : GameScr.vChar) {
			// The statue has anh's userID too, so action 20 and excluding the player's own
			// character tell it apart.
			if (o != Char.gI() && ((Char) o).act == 20 && ((Char) o).userID == a.userID) {
				return (Char) o;
			}
		}
		return null;
	}

	/** A second player on its own connection, speaking the client's framing and -27 key exchange. */
	static class Peer implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		final DataInputStream in;
		final byte[] key;
		/**
		 * r and w are separate key indexes for reading and writing, since the two directions are
		 * XORed as separate streams.
		 */
		int r, w;
		/** Each frame heard: the command, then the payload. */
		final List<byte[]> frames = new CopyOnWriteArrayList<>();

		Peer(int port, String token) throws IOException {
			socket = new Socket("127.0.0.1", port);
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
			// Same key handshake as the client's: a plain -27 request, then a reply whose command
			// and length are skipped before the key.
			out.write(new byte[] { -27, 0, 0 });
			in.readByte();
			in.readShort();
			key = new byte[in.readByte()];
			in.readFully(key);
			for (int i = 0; i < key.length - 1; i++) {
				key[i + 1] ^= key[i];
			}
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
			// The login frame: token, a version string, a 480 by 320 screen size, a byte 0 and the
			// text "peer", in Msg's encoding.
			send(-82, new Msg().u(token).u("1").s(480).s(320).b(0).u("peer"));
		}

		/**
		 * synchronized keeps each frame's bytes and the w counter together if two threads send.
		 */
		synchronized void send(int cmd, Msg m) throws IOException {
			byte[] data = m.bytes();
			byte[] f = new byte[data.length + 3];
			f[0] = (byte) cmd;
			f[1] = (byte) (data.length >> 8);
			f[2] = (byte) data.length;
			System.arraycopy(data, 0, f, 3, data.length);
			for (int i = 0; i < f.length; i++) {
				f[i] ^= key[w++ % key.length];
			}
			out.write(f);
		}

		private int read() throws IOException {
			// XORs one byte with the next read key byte and masks it to 0..255, so length bytes
			// combine without sign extension.
			return (in.readByte() ^ key[r++ % key.length]) & 0xFF;
		}

		public void run() {
			try {
				while (true) {
					int cmd = read();
					// Payload length is the two decrypted bytes as a big-endian short; the frame
					// stored holds the command first, then the payload.
					byte[] f = new byte[1 + (read() << 8 | read())];
					f[0] = (byte) cmd;
					for (int i = 1; i < f.length; i++) {
						f[i] = (byte) read();
					}
					frames.add(f);
				}
			} catch (IOException e) {
			}
		}

		/** Whether a frame of cmd holding text came. */
		boolean heard(int cmd, String text) {
			// The command is compared as a signed byte, which suits the negative commands used
			// here; the whole frame is decoded as UTF-8, so text matches wherever it sits in the
			// payload.
			for (byte[] f : frames) {
				if (f[0] == cmd && new String(f, StandardCharsets.UTF_8).contains(text)) {
					return true;
				}
			}
			return false;
		}
	}
}
