/*
 * Drives the pocket, storage, wardrobe, shops, the market, garden decoration and top-up against
 * the game server that GameCase runs in the same JVM. Most tests seed the account through seed or
 * openPocket before login, reach a screen with goTo and talkTo, select a slot and use it, and
 * answer platform text dialogs with host.answerDialog. Every tap goes through tap, which repeats
 * up to three times until its condition holds, and checks cover both GameScr's client arrays and
 * the server Player p. TestBilling's paid flag is static and is set back in a finally block so
 * later tests start unpaid.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.data.Location;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Menu;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.Res;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import gameserver.Item;
import gameserver.Player;
import standin.SignIn;
import standin.TestBilling;

/** J16-J21: the pocket and equipment, storage and wardrobe, shops, the market, decoration, top-up. */
public class ItemsTest extends GameCase {
	Player p;

	private static Item item(int kind, int id, String name, int quantity) {
		Item it = new Item(kind, id, name);
		it.quantity = quantity;
		return it;
	}

	/** The account, to seed before logging in. */
	private Player seed() {
		return host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
	}

	/**
	 * A tap, again while done does not follow (the game thread may drop a tap that lands at the end
	 * of its frame).
	 */
	private void tap(String what, int x, int y, BooleanSupplier done) {
		// No tap at all when done already holds; otherwise up to three taps, each followed by up
		// to 2000 ms of play in 40 ms steps. The final waitUntil names what failed.
		for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
			host.tap(x, y);
			long end = System.currentTimeMillis() + 2000;
			while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
				host.run(40);
			}
		}
		host.waitUntil(what, done);
	}

	/** Selects slot i of a list (pocket, shop, storage ...) with a tap. */
	private void select(MortherItems[] list, int i) {
		MortherItems it = list[i];
		// For the pocket the slot must also be in pane 0, as worn items form pane 1.
		tap("slot " + i, it.x + it.w / 2, it.y + it.h / 2 - Scroll.cmy, () -> GameScr.indexSelectScr == i && (GameScr.tuido != list || GameScr.indexPhanScr == 0));
		host.run(100);
	}

	/** A second tap on the selected slot: its center command. */
	private void use(MortherItems[] list, int i, String what, BooleanSupplier done) {
		MortherItems it = list[i];
		tap(what, it.x + it.w / 2, it.y + it.h / 2 - Scroll.cmy, done);
	}

	/** The buttons under the big popup: -1 left, 0 center, 1 right. */
	private void tapButton(int which, String what, BooleanSupplier done) {
		int ty = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
		// -1 taps the popup's left edge, 1 its right edge (xDefaultScr + wDefaultScr), 0 the
		// centre.
		tap(what, which == 0 ? GameScr.hw : GameScr.xDefaultScr + (which > 0 ? GameScr.wDefaultScr : 0), ty, done);
	}

	/** The close box of the big popup. */
	private void closePopup() {
		tap("the popup closed", GameScr.xDefaultScr + GameScr.wDefaultScr, GameScr.yDefaultScr, () -> GameScr.SCR == -1);
	}

	/** OK of the OK/Cancel message box (its right button). */
	private void tapDialogOk(String what, BooleanSupplier done) {
		MsgDlg d = GameCanvas.msgdlg;
		host.waitUntil("the question", () -> GameCanvas.currentDialog == d && d.right != null);
		// xMsg + 125 (170 - 20 - 25) is the OK spot; waiting for d.right first ensures the box has
		// its two buttons.
		tap(what, d.xMsg + 170 - 20 - 25, d.yMsg + d.h + 25, done);
	}

	private static boolean textBox() {
		// The newest platform dialog, while showing, is the text box a tap opened.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The server's message shown in the message box. */
	private String serverMessage() {
		host.waitUntil("the server's message", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting
				&& GameCanvas.msgdlg.center != null);
		return String.join(" ", GameCanvas.msgdlg.info);
	}

	/** A user's walk to (x, y): a short step right from there, after which the nearest object has focus. */
	private void walkTo(int x, int y) {
		// Holding RIGHT 200 ms moves the character a little; 400 ms more let focus move to the
		// nearest object.
		Char.gI().x = x;
		Char.gI().y = y;
		GameCanvas.keyHold[GameCanvas.RIGHT] = true;
		host.run(200);
		GameCanvas.keyHold[GameCanvas.RIGHT] = false;
		host.run(400);
	}

	/** Walks up to NPC id of the map and presses OK. */
	private void talkTo(int id, String what, BooleanSupplier done) {
		for (NPC n : Tilemap.mapNPC) {
			if (n.IDNPC == id) {
				// 30 px left and 10 px below the NPC, so the step right ends beside it; with no
				// matching NPC the character does not move.
				walkTo(n.x - 30, n.y + 10);
			}
		}
		host.talkTo(id);
		host.waitUntil(what, done);
		host.run(300);
	}

	/** Walks into the portal to map mapTo. */
	private void goTo(int mapTo) {
		for (Location l : Tilemap.mapLocation) {
			if (l.mapTo == mapTo) {
				// The centre of the portal's rectangle; if several lead to mapTo, the last is
				// used.
				Char.gI().x = (l.x1 + l.x2) / 2;
				Char.gI().y = (l.y1 + l.y2) / 2;
			}
		}
		host.waitUntil("map " + mapTo, () -> Tilemap.mapID == mapTo && GameCanvas.currentDialog == null);
		host.run(300);
	}

	/** Taps the item of the open menu that reads caption: once to select it, once to run it. */
	private void tapMenu(String caption) {
		host.waitUntil("the menu", () -> GameCanvas.menu.showMenu);
		Menu m = GameCanvas.menu;
		int i = 0;
		// Linear search for the caption; the test fails once the end is reached.
		while (!m.menuItems.get(i).strcaption.equals(caption)) {
			if (++i == m.menuItems.size()) {
				fail("no menu item " + caption);
			}
		}
		int row = i;
		java.util.List<?> items = m.menuItems;
		// Rows are 20 px, the first 20 px below menuY, so row 2 is tapped at menuY + 60. The
		// second tap is done when the menu closes or another list replaces it, as with submenus.
		tap("item " + caption, m.menuX + m.menuW / 2, m.menuY + 20 + row * 20, () -> m.menuSelectedItem == row);
		tap("item " + caption + " run", m.menuX + m.menuW / 2, m.menuY + 20 + row * 20, () -> !m.showMenu || m.menuItems != items);
	}

	/** Logs in with the pocket seeded, and opens it with the pocket button. */
	private void openPocket(Item... pocket) {
		p = seed();
		// Items fill pocket slots from 0; more items than slots would throw.
		System.arraycopy(pocket, 0, p.pocket, 0, pocket.length);
		host.loginToFarm();
		tap("the pocket", GameScr.oTuido.x + 15, GameScr.oTuido.y + 15, () -> GameScr.SCR == 0);
		host.run(300);
	}

	@Test
	public void J16_useEquipUnequipAndDropInThePocket() {
		Item glasses = item(0, 7, "Kính", 1);
		glasses.wornSlot = 3;
		openPocket(item(3, 1, "Cà rốt", 2), glasses);
		// the first slot is already selected: one tap uses it
		use(GameScr.tuido, 0, "one carrot eaten", () -> GameScr.tuido[0].soluong == 1 && p.pocket[0].quantity == 1);
		select(GameScr.tuido, 1);
		use(GameScr.tuido, 1, "the glasses worn", () -> GameScr.domac[3].id == 7 && GameScr.tuido[1].id == -1);
		Quanao worn = GameScr.domac[3];
		// A tap on the worn glasses selects pane 1, slot 3; a second tap returns them to the free
		// pocket slot 1.
		tap("the worn glasses", worn.x + 5, worn.y + 5, () -> GameScr.indexPhanScr == 1 && GameScr.indexSelectScr == 3);
		host.run(100);
		tap("the glasses back in the pocket", worn.x + 5, worn.y + 5, () -> GameScr.domac[3].id == -1 && GameScr.tuido[1].id == 7);
		select(GameScr.tuido, 0);
		tapButton(-1, "the question", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		// Compared without spaces, as the box splits the text into lines.
		assertEquals(Res.vutdo.replace(" ", ""), String.join("", GameCanvas.msgdlg.info).replace(" ", ""));
		tapDialogOk("the carrot dropped", () -> GameScr.tuido[0].id == -1 && p.pocket[0] == null);
	}

	@Test
	public void J16_renewEnlargeAndOpenABox() {
		Item hat = item(0, 9, "Mũ", 1);
		hat.expiry = 5;
		Item key = item(4, 60, "Chìa khóa", 1);
		key.itemType = 9;
		openPocket(hat, key, item(4, 61, "Hộp quà", 1));
		// With slot 0 selected, the right button renews the hat, whose expiry was 5, to 30.
		tapButton(1, "the hat renewed", () -> ((Quanao) GameScr.tuido[0]).hansudung == 30);
		int size = GameScr.tuido.length;
		// The last slot selected, the centre button enlarges: the client gains a slot while the
		// server pocket ends with the old client count.
		select(GameScr.tuido, size - 1);
		tapButton(0, "a bigger pocket", () -> GameScr.tuido.length == size + 1 && p.pocket.length == size);
		closePopup();
		tap("the pocket again", GameScr.oTuido.x + 15, GameScr.oTuido.y + 15, () -> GameScr.SCR == 0);
		host.run(300);
		select(GameScr.tuido, 1);
		// Using the key in slot 1 opens the box picker, SCR 17; slot 2 holds the gift box.
		use(GameScr.tuido, 1, "the box picker", () -> GameScr.SCR == 17);
		host.run(300);
		select(GameScr.tuido, 2);
		// the picker's button row hangs under a popup whose place the screen keeps to itself
		GameScr.gI().center.action.perform();
		// Opening the box empties slot 2 and brings gold to 1100, with a matching message.
		host.waitUntil("the box opened", () -> GameScr.tuido[2].id == -1 && GameScr.money[0] == 1100);
		assertEquals("Bạn nhận được 100 vàng", serverMessage());
	}

	/** In the own house, walks to its left edge: the storage opens. */
	private void toStorage() {
		goTo(4);
		// vDefault + 4 is the house's left edge, at y 336.
		walkTo(Char.gI().vDefault + 4, 336);
	}

	@Test
	public void J17_moveItemsBetweenPocketStorageAndWardrobe() {
		p = seed();
		p.storagePass = "123456";
		p.storage[0] = item(3, 1, "Cà rốt", 3);
		p.pocket[0] = item(0, 7, "Kính", 1);
		p.wardrobe[1] = item(0, 5, "Áo", 1);
		host.loginToFarm();
		toStorage();
		host.waitUntil("the storage", () -> GameScr.SCR == 8 && GameCanvas.currentDialog == null);
		host.run(300);
		// Using the storage slot asks an amount; 2 of the 3 carrots go to pocket slot 1, since
		// slot 0 holds the glasses.
		use(GameScr.kho, 0, "the amount asked", ItemsTest::textBox);
		host.answerDialog("2");
		host.waitUntil("2 carrots in the pocket", () -> GameScr.tuido[1].soluong == 2 && GameScr.kho[0].soluong == 1);
		int size = GameScr.kho.length;
		select(GameScr.kho, size - 1);
		tapButton(0, "a bigger storage", () -> GameScr.kho.length == size + 1 && p.storage.length == size);
		closePopup();
		// x vDefault + 450, y 144 opens the wardrobe.
		walkTo(Char.gI().vDefault + 450, 144);
		host.waitUntil("the wardrobe", () -> GameScr.SCR == 58 && GameCanvas.currentDialog == null);
		host.run(300);
		select(GameScr.khoQuanAo, 1);
		// The right button sorts: the shirt moves from slot 1 to slot 0 on client and server.
		tapButton(1, "the wardrobe sorted", () -> GameScr.khoQuanAo[0].id == 5 && p.wardrobe[0].id == 5);
		host.run(300);
		select(GameScr.tuido, 0);
		// Using a pocket item with the wardrobe open stores it there, in the slot the sort freed.
		use(GameScr.tuido, 0, "the glasses in the wardrobe", () -> GameScr.khoQuanAo[1].id == 7 && GameScr.tuido[0].id == -1);
	}

	@Test
	public void J17_changeTheStoragePasswordThroughTheDialog() {
		p = host.loginToFarm();
		toStorage();
		// Two text dialogs answered in order with 000000 and 123456; the second is what the server
		// stores.
		host.answerDialog("000000", "123456");
		assertEquals("Đổi mật khẩu kho thành công", serverMessage());
		assertEquals("123456", p.storagePass);
	}

	/** At the farm's vending machine: its shop. */
	private void openFarmShop() {
		talkTo(21, "the shop", () -> GameScr.SCR == 2);
	}

	@Test
	public void J18_buyAndSellAtTheFarmShop() {
		p = host.loginToFarm();
		openFarmShop();
		use(GameScr.itemShop, 0, "the amount asked", ItemsTest::textBox);
		host.answerDialog("3");
		// Bought seeds ask OK after the amount; 3 bring gold to 970.
		tapDialogOk("3 seeds bought", () -> GameScr.tuido[0].soluong == 3 && GameScr.money[0] == 970);
		select(GameScr.tuido, 0);
		use(GameScr.tuido, 0, "the amount asked", ItemsTest::textBox);
		host.answerDialog("2");
		// Selling 2 raises gold from 970 to 980, so 5 each.
		host.waitUntil("2 seeds sold", () -> GameScr.tuido[0].soluong == 1 && GameScr.money[0] == 980);
	}

	@Test
	public void J12_buyACowAtTheFarmShop() {
		p = host.loginToFarm();
		openFarmShop();
		select(GameScr.itemShop, 3);
		use(GameScr.itemShop, 3, "the amount asked", ItemsTest::textBox);
		host.answerDialog("1");
		// Shop slot 3 is an animal: buying 1 puts it in the barn and gold reads 900.
		tapDialogOk("the cow in the barn", () -> GameScr.vatnuois != null && GameScr.vatnuois.length == 1 && GameScr.money[0] == 900);
	}

	@Test
	public void J18_eventShopTakesTheAmountFromTheNumberDialog() {
		p = host.loginToFarm();
		goTo(1);
		talkTo(27, "the event shop", () -> GameScr.SCR == 2 && GameScr.diemCH == 1000);
		use(GameScr.itemShop, 0, "the amount asked", ItemsTest::textBox);
		host.answerDialog("3");
		host.waitUntil("3 cakes", () -> GameScr.tuido[0].soluong == 3 && GameScr.money[1] == 4);
		closePopup();
	}

	@Test
	public void notEnoughMoneyShowsTheServersMessage() {
		p = seed();
		// Two Dina are too few for shop slot 1: the client asks the price, the server refuses, and
		// the pocket stays empty.
		p.money[1] = 2;
		host.loginToFarm();
		openFarmShop();
		select(GameScr.itemShop, 1);
		use(GameScr.itemShop, 1, "the price asked", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		tapDialogOk("the server's answer", () -> GameCanvas.msgdlg.center != null);
		assertEquals("Bạn không đủ Dina", serverMessage());
		assertEquals(-1, GameScr.tuido[0].id);
	}

	@Test
	public void J19_buyAtTheMarketAndRunAStall() {
		// Another account's stall with 2 corn at 15 each; the buy moves 2 × 15 = 30 gold to it,
		// taking it to 1030.
		Player seller = host.server.world.createCharacter("seller", "bình", 0, 1, 0);
		seller.stall[0] = item(3, 2, "Bắp", 2);
		seller.stallPrice[0] = 15;
		p = seed();
		p.pocket[0] = item(3, 1, "Cà rốt", 5);
		host.loginToFarm();
		goTo(1);
		goTo(2);
		talkTo(0, "the market menu", () -> GameCanvas.menu.showMenu);
		tapMenu(Res.gdtd[0]);
		host.waitUntil("the market", () -> GameScr.SCR == 13);
		host.run(300);
		use(GameScr.itemShop, 0, "the question", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		// The corn lands in pocket slot 1, as slot 0 holds the carrots.
		tapDialogOk("the corn bought", () -> GameScr.tuido[1].soluong == 2 && GameScr.money[0] == 970 && seller.money[0] == 1030);
		closePopup();
		talkTo(0, "the market menu", () -> GameCanvas.menu.showMenu);
		tapMenu(Res.gdtd[1]);
		host.waitUntil("the stall", () -> GameScr.SCR == 12);
		host.run(300);
		select(GameScr.tuido, 0);
		use(GameScr.tuido, 0, "the amount and price asked", ItemsTest::textBox);
		// One dialog per value: 3 carrots at price 20, which the server keeps in stallPrice.
		host.answerDialog("3", "20");
		host.waitUntil("3 carrots on sale", () -> GameScr.itemShop[0].soluong == 3 && GameScr.tuido[0].soluong == 2);
		assertEquals(20, p.stallPrice[0]);
	}

	@Test
	public void J20_buyAGardenFloorAndPlaceAnObject() {
		p = host.loginToFarm();
		tap("the garden shop", GameScr.decoFloorGarden.x + 5, GameScr.decoFloorGarden.y + 5, () -> GameScr.SCR == 61);
		host.run(300);
		// Using the floor item closes the shop into a preview; 1500 ms run before its tile is
		// read.
		use(GameScr.itemShop, 0, "the preview", () -> GameScr.SCR == -1 && Tilemap.reviewGarden);
		host.run(1500);
		int col = Tilemap.reviewGardenX, row = Tilemap.reviewGardenY;
		// The preview tile's centre minus the camera is tapped to lay it; the server's layer shows
		// it and gold shows 990.
		tap("the floor laid", col * 24 + 12 - GameScr.cmx, row * 24 + 12 - GameScr.cmy,
				() -> Tilemap.farmLayer1[row][col] == 1 && GameScr.money[0] == 990);
		openFarmShop();
		select(GameScr.itemShop, 2);
		use(GameScr.itemShop, 2, "the amount asked", ItemsTest::textBox);
		host.answerDialog("1");
		// After OK the bought object is held in focus as a Tree; the OK button places it, and
		// entry 0 of the server's object list gets field 2 at 0 or above.
		tapDialogOk("the object to place", () -> GameScr.SCR == -1 && GameScr.objFocus instanceof Tree);
		host.run(500);
		tap("the object placed", GameScr.oOK.x + GameScr.oOK.w / 2, GameScr.oOK.y + GameScr.oOK.h / 2, () -> p.objects.get(0)[2] >= 0);
	}

	/** Menu, "Nạp tiền", the kind, then the first pack. */
	private void topUp(String kind) {
		// (35, 150) opens the game menu; entry 4 of Res.menuGame leads to the kinds, then to packs
		// whose captions end in VNĐ.
		tap("the menu", 35, 150, () -> GameCanvas.menu.showMenu);
		tapMenu(Res.menuGame[4]);
		tapMenu(kind);
		host.waitUntil("the packs", () -> GameCanvas.menu.showMenu && GameCanvas.menu.menuItems.get(0).strcaption.endsWith("VNĐ"));
		tapMenu(GameCanvas.menu.menuItems.get(0).strcaption);
	}

	@Test
	public void J21_topUpListGoesToTheStoreWhichCreditsNothingUnpaid() {
		p = host.loginToFarm();
		topUp(Res.dina_gold[0]);
		host.run(500);
		// Without payment nothing is credited: Dina stays 10 on client and server.
		assertEquals(10, GameScr.money[1]);
		assertEquals(10, p.money[1]);
	}

	@Test
	public void J21_aPaidPurchaseIsReportedAndCredited() {
		// Static flag, set back in finally so a failure here still leaves later tests unpaid.
		TestBilling.setPaid(true);
		try {
			p = host.loginToFarm();
			topUp(Res.dina_gold[1]);
			// The paid pack of kind 1 credits gold up to 2000, with the server's message.
			host.waitUntil("the gold credited", () -> GameScr.money[0] == 2000);
			assertEquals("Nạp thành công 1000 gold", serverMessage());
		} finally {
			TestBilling.setPaid(false);
		}
	}
}
