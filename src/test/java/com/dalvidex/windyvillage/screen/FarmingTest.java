/*
 * Drives planting, harvesting, the basement gem, Dina speed-ups and field items against the game
 * server that GameCase runs in the same JVM. start creates the account before every test, and
 * seed, fertilizer, ripe and growing set up its pocket and plots on the server before login. On
 * the farm the character walks to face a plot, tapCmd presses the context button with a given
 * caption as host.findFarmButton reports it, and pickers are answered with pickAndConfirm. Each
 * step waits for the client's Tilemap or GameScr state and, where checked, the server's Player.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Res;

import org.junit.Before;
import org.junit.Test;

import gameserver.Farming;
import gameserver.Item;
import gameserver.Player;
import gameserver.Plot;
import standin.SignIn;

/** J8-J11: farming a plot, new land, the basement and its sun gem, Dina speed-up, field items. */
public class FarmingTest extends GameCase {
	Player p;

	@Before
	public void start() {
		p = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
	}

	@Test
	public void J8_farmAPlot() {
		// Two seeds and two fertilizers; picker entry 1 takes the second of each, cabbage id 5 and
		// fertilizer 71, which leaves slot 3 empty.
		p.pocket[0] = seed(3, "Cà rốt");
		p.pocket[1] = seed(5, "Bắp cải");
		p.pocket[2] = fertilizer(70);
		p.pocket[3] = fertilizer(71);
		// Plots 1 and 2 start ripe, for the harvest and the clearing later.
		ripe(p.plots.get(1));
		ripe(p.plots.get(2));
		host.loginToFarm();
		// Down to y 222 to face plot 0 from above.
		host.walk(0, 1, () -> Char.gI().y >= 222);
		Dattrongtrot plot = Tilemap.dattrong[0];

		tapCmd(0);
		host.waitUntil("dug", () -> plot.type == 1 && shows(1));
		tapCmd(1);
		host.waitUntil("watered", () -> !plot.datkho && shows(2));
		tapCmd(2);
		host.waitUntil("the seed picker", () -> GameScr.SCR == GameScr.SCR_HATGIONG);
		pickAndConfirm(1);
		host.waitUntil("sown", () -> plot.caytrong.id == 5 && plot.caytrong.status == 0 && shows(3));
		tapCmd(3);
		host.waitUntil("the fertilizer picker", () -> GameScr.SCR == GameScr.SCR_PHANBON);
		pickAndConfirm(1);
		host.waitUntil("fertilized", () -> plot.caytrong.bonphan && plot.caytrong.sao == 2 && GameCanvas.currentDialog == null);
		assertEquals(2, p.plots.get(0).stars);
		assertEquals(null, p.pocket[3]);

		// Column 4 faces plot 1, column 5 plot 2.
		nextColumn(4);
		tapCmd(4);
		host.waitUntil("harvested", () -> Tilemap.dattrong[1].caytrong.id == -1 && GameCanvas.currentDialog == null);
		assertEquals("Dưa hấu", GameScr.tuido[1].name);
		assertEquals(-1, p.plots.get(1).cropId);

		nextColumn(5);
		tapCmd(5);
		// Clearing asks first; button 2 confirms.
		host.pressDialog(2);
		host.waitUntil("cleared", () -> Tilemap.dattrong[2].caytrong.id == -1);
		// The server's plot is awaited on its own, since the client's change alone does not show
		// it.
		host.waitUntil("cleared on the server", () -> p.plots.get(2).cropId == -1);

		host.walk(0, -1, () -> Char.gI().y <= 226);
		host.talkTo(Tilemap.NPC_modat.IDNPC);
		host.waitUntil("new land", () -> Tilemap.dattrong.length == 7 && GameCanvas.currentDialog == GameCanvas.msgdlg
				&& !GameCanvas.msgdlg.isWaiting);
		assertEquals(500, GameScr.money[0]);
	}

	@Test
	public void J9_changeTheSunGemInTheBasement() {
		while (p.plots.size() < 72) {
			p.plots.add(new Plot());
		}
		p.pocket[0] = new Item(4, 65, "Ngọc mặt trời thu");
		host.loginToFarm();
		host.walk(1, 0, () -> Char.gI().x >= 340);
		host.walk(0, -1, () -> Tilemap.mapID == 6);
		host.waitUntil("the basement", () -> Tilemap.ngocmattroi != null && Tilemap.dattrong.length == 6 && GameCanvas.currentDialog == null);
		host.walk(0, -1, () -> Char.gI().y <= 240);
		// The gem is mapNPC[0]; walking up until it has focus lets tapOK open its picker.
		host.waitUntil("the sun gem in focus", () -> GameScr.objFocus == Tilemap.mapNPC[0]);
		host.tapOK();
		host.waitUntil("the gem picker", () -> GameScr.SCR == GameScr.SCR_NGOCMATTROI);
		// Entry 0 is the gem in slot 0; after the confirm and button 2 of the question, both the
		// server's sunGem and the client's gem become id 2.
		pickAndConfirm(0);
		host.pressDialog(2);
		host.waitUntil("the new gem", () -> Tilemap.ngocmattroi.id == 2);
		assertEquals(-1, GameScr.tuido[0].id);
		assertEquals(2, p.sunGem.id);
	}

	@Test
	public void J10_speedUpACropWithDina() {
		growing(p.plots.get(0));
		host.loginToFarm();
		host.walk(0, 1, () -> Char.gI().y >= 222);
		tapCmd(15);
		// The speed-up sets status 4 and costs one Dina, shown as 9.
		host.waitUntil("harvestable", () -> Tilemap.dattrong[0].caytrong.status == 4 && shows(4));
		assertEquals(9, GameScr.money[1]);
	}

	@Test
	public void J11_pickUpAFieldItem() {
		Item stump = new Item(4, 90, "Gốc cây");
		stump.itemType = 7;
		// A stump of item type 7 on the server's field list before login; walking right to x 88
		// brings it into focus.
		p.fieldItems.add(new Farming.FieldItem(1, 5, 8, stump));
		host.loginToFarm();
		host.waitUntil("the stump", () -> GameScr.vItemHoangda.size() == 1);
		host.walk(1, 0, () -> Char.gI().x >= 88);
		host.waitUntil("the stump in focus", () -> GameScr.objFocus instanceof ItemsHoangda);
		host.tapOK();
		host.waitUntil("picked up", () -> GameScr.vItemHoangda.isEmpty() && GameCanvas.currentDialog == null);
		assertEquals("Gốc cây", GameScr.tuido[0].name);
		assertTrue(p.fieldItems.isEmpty());
	}

	@Test
	public void speedUpWithoutDinaShowsTheServerMessage() {
		p.money[1] = 0;
		growing(p.plots.get(0));
		host.loginToFarm();
		host.walk(0, 1, () -> Char.gI().y >= 222);
		tapCmd(15);
		host.waitUntil("the message", () -> GameCanvas.currentDialog == GameCanvas.msgdlg
				&& String.join(" ", GameCanvas.msgdlg.info).contains("Dina"));
		assertEquals(1, Tilemap.dattrong[0].caytrong.status);
	}

	private static Item seed(int id, String name) {
		Item it = new Item(1, id, name);
		it.season = 4;
		it.stars = 1;
		return it;
	}

	private static Item fertilizer(int id) {
		return new Item(4, id, "Phân bón");
	}

	/**
	 * Status 4 is what J10 awaits as harvestable; growing reuses this with status 1 and 60 minutes
	 * left.
	 */
	private static void ripe(Plot pl) {
		pl.type = 1;
		pl.dry = false;
		pl.cropId = 7;
		pl.cropName = "Dưa hấu";
		pl.status = 4;
	}

	private static void growing(Plot pl) {
		ripe(pl);
		pl.status = 1;
		pl.minutesLeft = 60;
	}

	private boolean shows(int caption) {
		return host.findFarmButton(caption) != null;
	}

	/** Taps the farm button with this caption where paintCmdNongtrai put it. */
	private void tapCmd(int caption) {
		// The button must show with Char.gI().act at 8 and no dialog; after 150 ms its position is
		// read afresh, and nothing is tapped if it is gone.
		host.waitUntil("farm button " + caption, () -> shows(caption) && Char.gI().act == 8 && GameCanvas.currentDialog == null);
		host.run(150);
		CmdNongtrai c = host.findFarmButton(caption);
		if (c != null) {
			host.tap(c.x + CmdNongtrai.width / 2, c.y + 12);
		}
	}

	/** Picks entry i of the open picker, then its confirm button under the popup. */
	private void pickAndConfirm(int i) {
		MortherItems it = (MortherItems) GameScr.gI().vNongtrai.elementAt(i);
		host.tap(it.x + it.w / 2, it.y + it.h / 2);
		host.waitUntil("the confirm button", () -> GameScr.gI().center != null);
		// The confirm button, once center is set: screen centre, one icon height below the popup.
		host.tap(GameScr.hw, GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight);
	}

	/** From facing a plot from above: up a step, right into tile column col, down to face its plot. */
	private void nextColumn(int col) {
		host.walk(0, -1, () -> Char.gI().y <= 224);
		// col * 24 - 6: column 4 means x 90, column 5 x 114.
		host.walk(1, 0, () -> Char.gI().x >= col * 24 - 6);
		host.walk(0, 1, () -> Char.gI().y >= 222);
	}
}
