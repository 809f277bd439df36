package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvidex.windyvillage.GameHost;
import com.dalvidex.windyvillage.GameRunner;
import com.dalvidex.windyvillage.HostSurface;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Location;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Menu;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.Res;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gameserver.Item;
import gameserver.Player;

/** J16-J21: the pocket and equipment, storage and wardrobe, shops, the market, decoration, top-up. */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {
	GameHost host;
	Player p;

	@Before
	public void start() {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	private static Item item(int kind, int id, String name, int quantity) {
		Item it = new Item(kind, id, name);
		it.quantity = quantity;
		return it;
	}

	/** Logs in with the pocket seeded, and opens it with the pocket button. */
	private void openPocket(Item... pocket) {
		p = host.server.world.createCharacter(standin.SignIn.googleAccount, "anh", 1, 5, 0);
		System.arraycopy(pocket, 0, p.pocket, 0, pocket.length);
		host.loginToFarm();
		host.tap(GameScr.oTuido.x + 15, GameScr.oTuido.y + 15);
		host.waitUntil("the pocket", () -> GameScr.SCR == 0);
		host.run(300);
	}

	/** A tap on an item of a scrolled list (the pocket, a shop, the storage). */
	private void tapItem(MortherItems it) {
		host.tap(it.x + it.w / 2, it.y + it.h / 2 - Scroll.cmy);
	}

	/** The buttons under the big popup: -1 left, 0 center, 1 right. */
	private void tapButton(int which) {
		int ty = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
		host.tap(which == 0 ? GameScr.hw : GameScr.xDefaultScr + (which > 0 ? GameScr.wDefaultScr : 0), ty);
	}

	/** OK of the OK/Cancel message box (its right button). */
	private void tapDialogOk() {
		MsgDlg d = GameCanvas.msgdlg;
		host.tap(d.xMsg + 170 - 20 - 25, d.yMsg + d.h + 25);
	}

	/** Where a user walks to: a short step right from (x, y), after which the nearest object has focus. */
	private void walkTo(int x, int y) {
		Char.gI().x = x;
		Char.gI().y = y;
		GameCanvas.keyHold[GameCanvas.RIGHT] = true;
		host.run(200);
		GameCanvas.keyHold[GameCanvas.RIGHT] = false;
		host.run(400);
	}

	/** Walks up to NPC id of the map and presses OK. */
	private void talkTo(int id) {
		for (NPC n : Tilemap.mapNPC) {
			if (n.IDNPC == id) {
				walkTo(n.x - 30, n.y + 10);
			}
		}
		host.tap(GameScr.oOK.x + GameScr.oOK.w / 2, GameScr.oOK.y + GameScr.oOK.h / 2);
	}

	/** Walks into the portal to map mapTo and waits there. */
	private void goTo(int mapTo) {
		for (Location l : Tilemap.mapLocation) {
			if (l.mapTo == mapTo) {
				Char.gI().x = (l.x1 + l.x2) / 2;
				Char.gI().y = (l.y1 + l.y2) / 2;
			}
		}
		host.waitUntil("map " + mapTo, () -> Tilemap.mapID == mapTo && GameCanvas.currentDialog == null);
		host.run(300);
	}

	/** Taps the item of the open menu that reads caption (twice: select, run). */
	private void tapMenu(String caption) {
		host.waitUntil("the menu", () -> GameCanvas.menu.showMenu);
		Menu m = GameCanvas.menu;
		for (int i = 0; i < m.menuItems.size(); i++) {
			if (m.menuItems.get(i).strcaption.equals(caption)) {
				for (int k = i == m.menuSelectedItem ? 1 : 2; k > 0; k--) {
					host.tap(m.menuX + m.menuW / 2, m.menuY + 20 + i * 20);
				}
				return;
			}
		}
		fail("no menu item " + caption);
	}

	/** The text of the message box. */
	private static String message() {
		return String.join(" ", GameCanvas.msgdlg.info);
	}

	@Test
	public void J16_useEquipUnequipAndDropInThePocket() {
		Item glasses = item(0, 7, "Kính", 1);
		glasses.wornSlot = 3;
		openPocket(item(3, 1, "Cà rốt", 2), glasses);
		// the first slot is already selected: one tap uses it
		tapItem(GameScr.tuido[0]);
		host.waitUntil("one carrot eaten", () -> GameScr.tuido[0].soluong == 1 && p.pocket[0].quantity == 1);
		tapItem(GameScr.tuido[1]);
		tapItem(GameScr.tuido[1]);
		host.waitUntil("the glasses worn", () -> GameScr.domac[3].id == 7 && GameScr.tuido[1].id == -1);
		host.tap(GameScr.domac[3].x + 5, GameScr.domac[3].y + 5);
		host.tap(GameScr.domac[3].x + 5, GameScr.domac[3].y + 5);
		host.waitUntil("the glasses back in the pocket", () -> GameScr.domac[3].id == -1 && GameScr.tuido[1].id == 7);
		tapItem(GameScr.tuido[0]);
		tapButton(-1);
		tapDialogOk();
		host.waitUntil("the carrot dropped", () -> GameScr.tuido[0].id == -1 && p.pocket[0] == null);
	}

	@Test
	public void J16_renewEnlargeAndOpenABox() {
		Item hat = item(0, 9, "Mũ", 1);
		hat.expiry = 5;
		Item key = item(4, 60, "Chìa khóa", 1);
		key.itemType = 9;
		openPocket(hat, key, item(4, 61, "Hộp quà", 1));
		tapButton(1);
		host.waitUntil("the hat renewed", () -> ((Quanao) GameScr.tuido[0]).hansudung == 30);
		int size = GameScr.tuido.length;
		tapItem(GameScr.tuido[size - 1]);
		host.run(200);
		tapButton(0);
		host.waitUntil("a bigger pocket", () -> GameScr.tuido.length == size + 1 && p.pocket.length == size);
		tapItem(GameScr.tuido[1]);
		tapItem(GameScr.tuido[1]);
		host.waitUntil("the box picker", () -> GameScr.SCR == 17);
		host.run(300);
		tapItem(GameScr.tuido[2]);
		// the picker's button row hangs under a popup whose place the screen keeps to itself
		GameScr.gI().center.action.perform();
		host.waitUntil("the box opened", () -> GameScr.tuido[2].id == -1 && GameScr.money[0] == 1100);
		assertEquals("Bạn nhận được 100 vàng", message());
	}

	@Test
	public void J18_buyAndSellAtTheFarmShop() {
		p = host.loginToFarm();
		talkTo(21);
		host.waitUntil("the shop", () -> GameScr.SCR == 2);
		host.run(300);
		tapItem(GameScr.itemShop[0]);
		host.answerDialog("3");
		tapDialogOk();
		host.waitUntil("3 seeds bought", () -> GameScr.tuido[0].soluong == 3 && GameScr.money[0] == 970);
		tapItem(GameScr.tuido[0]);
		host.run(200);
		tapItem(GameScr.tuido[0]);
		host.answerDialog("2");
		host.waitUntil("2 seeds sold", () -> GameScr.tuido[0].soluong == 1 && GameScr.money[0] == 980);
	}
}
