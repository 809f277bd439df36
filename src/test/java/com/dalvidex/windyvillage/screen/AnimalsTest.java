/*
 * Runs the farm-animal, pond, lake, trap and pet flows against a character created on the host's
 * server before each test. Each test seeds the server-side Player record (animals, pond, pocket,
 * pet fields, money) before loginToFarm, since the client gets that state when it logs in, then
 * drives the client with walks, taps and menus and waits on client fields or the Player record.
 * The private helpers turn the client's layout fields into tap coordinates, find map NPCs by id,
 * and send map changes straight through GlobalService.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import gameserver.Animal;
import gameserver.Item;
import gameserver.Player;
import standin.SignIn;

/** J12-J15: farm animals, barn, coop and incubator, the fish pond, fishing at the lake, wild animals and pets. */
public class AnimalsTest extends GameCase {
	/**
	 * The server's record of the character, edited before login and read again to see what the
	 * client's actions changed on the server.
	 */
	Player p;

	@Before
	public void start() {
		p = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
	}

	@Test
	public void J12_feedAnAnimalThenHarvestItsProduct() {
		// Its productId, 5, is the item the harvest puts in the pocket, which the last wait looks
		// for.
		Animal a = new Animal();
		a.age = 3;
		a.state = 1;
		a.productId = 5;
		a.minutesToDeath = 600;
		p.animals.add(a);
		host.loginToFarm();
		host.waitUntil("the animals", () -> GameScr.vatnuois != null);
		Vatnuoi cow = GameScr.vatnuois[0];
		// Two legs: first along the cow's row at the current x, then across to the cow.
		host.walkTo(Char.gI().x, cow.y);
		host.walkTo(cow.x, cow.y);
		host.waitUntil("the cow in focus", () -> GameScr.objFocus == cow);
		host.tapFarmButton(CmdNongtrai.CHO_AN);
		// Feeding sets the cow's tinhtrang to 0, and only then is the harvest tapped.
		host.waitUntil("the cow fed", () -> cow.tinhtrang == 0);
		host.tapFarmButton(CmdNongtrai.THU_HOACH);
		host.waitUntil("the product in the pocket", () -> cow.tuoi == 1 && pocketHas(5));
	}

	@Test
	public void J13_feedThePondCatchAFishAndStockItBack() {
		// A hungry pond is what offers the feed button; the wait below checks that feeding removes
		// it.
		p.pondHungry = true;
		p.pond.add(new Item(6, 1, "Cá chép"));
		host.loginToFarm();
		NPC pond = npc(214);
		host.walkTo(Char.gI().x, pond.y);
		host.walkTo(pond.x, pond.y);
		host.waitUntil("the pond in focus", () -> GameScr.objFocus == pond);
		host.tapFarmButton(CmdNongtrai.CHO_CA_AN);
		host.waitUntil("the pond fed", () -> !p.pondHungry && host.findFarmButton(CmdNongtrai.CHO_CA_AN) == null);
		host.tapFarmButton(CmdNongtrai.BAT_CA);
		host.waitUntil("the pond view", () -> GameScr.SCR == 30);
		// The catch button is at the bottom centre of the pond view; the one at x 35 leads back to
		// the farm.
		host.tap(GameScr.hw, GameScr.h - 15);
		host.waitUntil("the fish caught", () -> pocketHas(1) && GameScr.ca[0].index == -1);
		host.tap(35, GameScr.h - 15);
		host.waitUntil("back on the farm", () -> GameScr.SCR == -1);
		host.tapFarmButton(CmdNongtrai.THACA);
		host.waitUntil("the fish picker", () -> GameScr.SCR == 31);
		// Picks the highlighted fish, which moves it from the pocket back into the pond.
		tapCenter();
		host.waitUntil("the fish in the pond", () -> !pocketHas(1) && p.pond.size() == 1);
	}

	@Test
	public void J14_fishAtTheLake() {
		Item rod = new Item(4, 127, "Cần câu");
		// The rod is placed in the first pocket slot before login, so the client sees it there.
		rod.itemType = 8;
		p.pocket[0] = rod;
		host.loginToFarm();
		travel(3);
		host.waitUntil("the trap dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		// Cancel on the trap dialog, so the walk to the fishing spot can start.
		tapDialog(false);
		host.walkTo(15 * 24 + 12, Char.gI().y);
		// Tile centres: 15 * 24 + 12 = 372 across, 13 * 24 + 12 = 324 down.
		host.walkTo(15 * 24 + 12, 13 * 24 + 12);
		host.waitUntil("seated with the rod", () -> Char.gI().cancau == 0 && Char.gI().act == 8);
		// The first OK casts once seated; the second, after the bite, pulls the fish in.
		host.tapOK();
		host.waitUntil("a bite", () -> Char.gI().act == Char.CO_CA);
		host.tapOK();
		host.waitUntil("the fish in the pocket", () -> pocketHas(1));
	}

	@Test
	public void J15_baitATrapAndPlayTheCaptureGame() {
		p.pocket[0] = new Item(3, 5, "Cà rốt");
		host.loginToFarm();
		travel(3);
		host.waitUntil("the wild animals and the trap", () -> GameScr.dvhd.size() > 0 && GameScr.keo != null && GameCanvas.currentDialog == GameCanvas.msgdlg);
		// OK on the trap dialog this time, which opens the food picker for the bait.
		tapDialog(true);
		host.waitUntil("the food picker", () -> GameScr.SCR == 37);
		tapCenter();
		host.waitUntil("an animal in the baited trap", () -> GameScr.dvDinhbay != null && GameScr.keo.idNongsan == 5);
		host.walkTo(GameScr.dvDinhbay.x, GameScr.dvDinhbay.y);
		host.waitUntil("the trapped animal in focus", () -> GameScr.objFocus == GameScr.dvDinhbay);
		host.tapOK();
		tapMenu(0);
		host.waitUntil("the capture game", () -> GameScr.SCR == 38);
		for (int i = 0; i < 3; i++) {
			// a box, tapped again, opens the three picks; the highlighted first pick, tapped, goes in it
			if (GameScr.indexSelectScr != i) {
				// Boxes sit 48 px apart around the centre, at hw - 48, hw and hw + 48.
				host.tap(GameScr.hw - 48 + i * 48, GameScr.hh - 28);
			}
			host.tap(GameScr.hw - 48 + i * 48, GameScr.hh - 28);
			host.tap(GameScr.hw - 48, GameScr.hh - 88);
		}
		// With a left key beside the centre one, -50 reaches the left soft key.
		tapSoftKey(-50);
		host.waitUntil("the result", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		// the animal comes home only with the win
		assertEquals(String.join(" ", GameCanvas.msgdlg.info).contains("chiến thắng") ? 1 : 0, p.pets.size());
	}

	@Test
	public void petFollowingGoesHomeAndIsSoldFromThere() {
		p.petName = "Cún";
		// The chained assignment gives both pet counters the same 600.
		p.petMinutesToHungry = p.petMinutesToDig = 600;
		host.loginToFarm();
		travel(4);
		Dongvat pet = Char.gI().dvDitheo;
		host.waitUntil("the pet in focus", () -> GameScr.objFocus == pet);
		host.tapOK();
		tapMenu(0);
		host.waitUntil("the pet at home", () -> Char.gI().dvDitheo == null && Char.gI().vDvNha.contains(pet) && GameScr.objFocus == pet);
		host.tapOK();
		tapMenu(1);
		// Gold starts at 1000, as the barn test shows, so 1100 means the sale added 100.
		host.waitUntil("the pet sold", () -> Char.gI().vDvNha.isEmpty() && GameScr.money[0] == 1100);
	}

	@Test
	public void barnInfoListsTheAnimalsAndExpansionNeedsGold() {
		// A default Animal is enough, since only the number of animals listed is checked.
		p.animals.add(new Animal());
		host.loginToFarm();
		NPC barn = npc(210);
		host.walkTo(barn.x, Char.gI().y);
		host.waitUntil("the barn in focus", () -> GameScr.objFocus == barn);
		host.tapOK();
		tapMenu(0);
		// One seeded animal gives one row in vTop.
		host.waitUntil("the barn's animals", () -> GameScr.SCR == GameScr.SCR_INFORVATNUOI && GameScr.vTop.size() == 1);
		GameScr.gI().doBackGameScr();
		host.tapOK();
		tapMenu(1);
		host.waitUntil("the refusal", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.info[0].contains("không đủ"));
		// The refused expansion leaves the gold untouched at 1000.
		assertEquals(1000, GameScr.money[0]);
	}

	@Test
	public void incubatorHatchesAnEggIntoTheCoop() {
		p.pocket[0] = new Item(4, 112, "Trứng vịt");
		// No Dina, so hatching now must be refused.
		p.money[1] = 0;
		host.loginToFarm();
		NPC incubator = npc(213);
		host.walkTo(Char.gI().x, incubator.y);
		host.walkTo(incubator.x, incubator.y);
		host.waitUntil("the incubator in focus", () -> GameScr.objFocus == incubator);
		host.tapOK();
		host.waitUntil("the egg picker", () -> GameScr.SCR == 29);
		tapCenter();
		host.waitUntil("the egg in, its time left shown", () -> Vatnuoi.typeTrung == 112 && Vatnuoi.timeAptrung > 0 && !pocketHas(112));
		// no Dina to hatch it now
		host.tapOK();
		host.waitUntil("the refusal", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && GameCanvas.msgdlg.info[0].contains("không đủ Dina"));
		host.pressDialog(1);
		// the hours counted down
		Vatnuoi.timeAptrung = 0;
		host.waitUntil("a duckling in the coop", () -> GameScr.vatnuois != null && GameScr.vatnuois[0].ID == Vatnuoi.VIT && Vatnuoi.typeTrung == 0);
	}

	private boolean pocketHas(int id) {
		// A linear scan of the client's pocket, not the server's.
		for (int i = 0; i < GameScr.tuido.length; i++) {
			if (GameScr.tuido[i].id == id) {
				return true;
			}
		}
		return false;
	}

	private NPC npc(int id) {
		for (NPC n : Tilemap.mapNPC) {
			if (n.IDNPC == id) {
				return n;
			}
		}
		// Failing with the id tells which NPC the loaded map lacked.
		throw new AssertionError("no NPC " + id);
	}

	/** The travel request the client sends on a portal. */
	private void travel(int mapId) {
		GlobalService.gI().changeMap(mapId);
		// Also waits for the character to be placed and for the wait box to close, so that later
		// taps and walks act on the new map.
		host.waitUntil("map " + mapId, () -> Tilemap.mapID == mapId && GameScr.vObj.contains(Char.gI()) && !GameCanvas.msgdlg.isWaiting);
	}

	/** The centre soft key of a picker; with a left key beside it, dx -50 is the left one, 50 the centre. */
	private void tapCenter() {
		tapSoftKey(0);
	}

	private void tapSoftKey(int dx) {
		// The picker's soft keys sit one menu-icon height below its custom box, whose top and
		// height come from GameScr's fields.
		host.tap(GameScr.hw + dx, customScr("yCustomScr") + customScr("hCustomScr") + Res.iconMenuHeight);
	}

	private static int customScr(String name) {
		try {
			// Reads the field by name through reflection and fails the test if it is missing.
			Field f = GameScr.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(GameScr.gI());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The menu's item i: a first tap selects it, a tap on the selected item runs it. */
	private void tapMenu(int i) {
		host.waitUntil("the menu", () -> GameCanvas.menu.showMenu);
		// Rows are 20 px high and start 20 below menuY, so item 1 is at menuY + 40.
		int y = GameCanvas.menu.menuY + 20 + i * 20;
		if (GameCanvas.menu.menuSelectedItem != i) {
			host.tap(GameScr.hw, y);
		}
		host.tap(GameScr.hw, y);
	}

	/** The OK (true) or Cancel button of a yes/no dialog. */
	private void tapDialog(boolean ok) {
		MsgDlg d = GameCanvas.msgdlg;
		// OK sits 125 px and Cancel 45 px from the dialog's left edge, both 25 below its bottom.
		host.tap(ok ? d.xMsg + 125 : d.xMsg + 45, d.yMsg + d.h + 25);
	}
}
