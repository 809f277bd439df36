package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server: farming (jobs J8 farm a plot and open new land, J9 the basement
 * and its sun gem, J10 speed up a crop with Dina, J11 pick up field items). Plot requests act on the
 * plots of the map the player stands on: the basement on maps 6 and 9, else the farm, of the map's
 * owner.
 */
public final class Farming {

	/** An object lying on a farm (-10 sub 4): its id on the map, its tile, and what picking it up gives. */
	public record FieldItem(int id, int col, int row, Item item) {
	}

	/** Minutes of each growth stage, for every crop. */
	static final int[] STAGE_MINUTES = { 30, 60, 90 };
	/** Minutes a watered plot stays wet. */
	static final int WET_MINUTES = 1440;
	/** Gold for one more plot, Dina for a finished crop. */
	static final int LAND_PRICE = 500, DINA_PRICE = 1;
	/** Sun gem items by pocket id (63, 64, 65, 130) give the season 0..3 the basement's seeds must have. */
	static final int[] GEM_ITEMS = { 63, 64, 65, 130 };

	static void register(GameServer s) {
		s.on(-4, Farming::farmAction);
		s.onSub(-11, 6, Farming::growth);
		s.onSub(-11, 7, Farming::newLand);
		s.onSub(-11, 12, Farming::fruitGrown);
		s.onSub(-11, 16, Farming::dried);
		s.onSub(-11, 19, Farming::changeGem);
		s.onSub(-29, 1, Farming::speedUp);
		s.onSub(-10, 4, Farming::pickUp);
	}

	/** The plots of the map c's player stands on. */
	static List<Plot> plots(Client c) {
		Player p = c.player();
		Player owner = c.world.byId(p.mapOwner);
		return p.mapId == 6 || p.mapId == 9 ? owner.basement : owner.plots;
	}

	/**
	 * -4: b plot, b action (0 dig, 1 water, 2 sow, 3 fertilize, 4 harvest, 5 clear), b pocket slot for
	 * 2 and 3. The player's own client plays the action itself; the others on the map see it (-4 with
	 * the action as sub). Fertilizing answers -4 sub 3 to everybody, harvesting -6 sub 4 to the player.
	 */
	static void farmAction(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int i = in.readByte(), action = in.readByte();
		Plot pl = plots(c).get(i);
		Msg others = new Msg().b(action).i(p.userID).b(i);
		switch (action) {
		case 0:
			pl.type = 1;
			pl.cropId = -1;
			break;
		case 1:
			pl.dry = false;
			pl.minutesUntilDry = WET_MINUTES;
			break;
		case 2: {
			int slot = in.readByte();
			Item seed = p.pocket[slot];
			Items.take(p.pocket, slot, 1);
			pl.cropId = seed.id;
			pl.cropName = seed.name;
			pl.cropKind = seed.seedKind;
			pl.stars = seed.stars;
			pl.status = 0;
			pl.fertilized = false;
			pl.stageMinutes = STAGE_MINUTES.clone();
			pl.minutesLeft = pl.stageMinutes[0];
			others.s(pl.cropId).u(pl.cropName).b(pl.stars);
			break;
		}
		case 3:
			Items.take(p.pocket, in.readByte(), 1);
			pl.fertilized = true;
			pl.stars++;
			p.exp++;
			c.send(-4, cropState(pl, p.exp, p.userID, i));
			for (Client o : c.others()) {
				o.send(-4, cropState(pl, o.player().exp, p.userID, i));
			}
			return;
		case 4: {
			// a fruit tree bears again; other crops leave the plot empty (regrow -1)
			int regrow = pl.cropKind == 1 ? pl.stageMinutes[2] : -1;
			Item produce = new Item(3, pl.cropId, pl.cropName);
			produce.stars = pl.stars;
			int slot = put(p, produce);
			if (slot < 0) {
				c.send(-3, new Msg().u("Túi đồ đã đầy"));
				return;
			}
			p.exp++;
			p.diary.get(0).add("Thu hoạch 1 " + pl.cropName);
			Msg m = new Msg().b(4).b(slot);
			p.pocket[slot].write(m);
			c.send(-6, m.i(p.exp).s(regrow).b(pl.stars));
			others.s(regrow).b(pl.stars);
			if (regrow < 0) {
				pl.cropId = -1;
			} else {
				pl.status = 3;
				pl.minutesLeft = regrow;
			}
			break;
		}
		case 5:
			pl.cropId = -1;
			break;
		}
		c.sendToOthers(-4, others);
	}

	/** -4 sub 3: b status, b stars, s minutes left, i the receiver's EXP, i userID, b plot. */
	static Msg cropState(Plot pl, int exp, int userID, int i) {
		return new Msg().b(3).b(pl.status).b(pl.stars).s(pl.minutesLeft).i(exp).i(userID).b(i);
	}

	/** -11 sub 6: b cropId, b plot; answered with the crop's growth table. */
	static void growth(Client c, DataInputStream in) throws IOException {
		in.readByte();
		int i = in.readByte();
		Plot pl = plots(c).get(i);
		c.send(-11, new Msg().b(6).b(i).b(pl.cropId).s(pl.stageMinutes[0]).s(pl.stageMinutes[1])
				.s(pl.stageMinutes[2]).b(pl.cropKind));
	}

	/** -11 sub 7: one more plot for LAND_PRICE gold; -11 sub 7 (plot count) and sub 3 (gold), then a note. */
	static void newLand(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.money[0] < LAND_PRICE) {
			c.send(-3, new Msg().u("Bạn cần " + LAND_PRICE + " vàng để mở thêm đất"));
			return;
		}
		List<Plot> plots = plots(c);
		plots.add(new Plot());
		p.money[0] -= LAND_PRICE;
		c.send(-11, new Msg().b(7).b(plots.size()));
		c.send(-11, new Msg().b(3).i(p.money[0]));
		c.send(-3, new Msg().u("Bạn đã mở thêm 1 ô đất"));
	}

	/** -11 sub 12: b plot, a fruit tree grown; answered with the minutes until it bears. */
	static void fruitGrown(Client c, DataInputStream in) throws IOException {
		int i = in.readByte();
		Plot pl = plots(c).get(i);
		pl.status = 3;
		pl.minutesLeft = pl.stageMinutes[2];
		c.send(-11, new Msg().b(12).b(i).s(pl.minutesLeft));
	}

	/** -11 sub 16: s plot, dried out; answered with 0 minutes until dry. */
	static void dried(Client c, DataInputStream in) throws IOException {
		int i = in.readShort();
		Plot pl = plots(c).get(i);
		pl.dry = true;
		c.send(-11, new Msg().b(16).s(0).b(i));
	}

	/** -11 sub 19: b pocket slot of a sun gem; it replaces the basement's gem and its crops go. */
	static void changeGem(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte();
		Item gem = p.pocket[slot];
		int season = 0;
		while (GEM_ITEMS[season] != gem.id) {
			season++;
		}
		p.sunGem = new Item(4, season, gem.name);
		p.sunGem.description = gem.description;
		p.sunGem.img = gem.img;
		Items.take(p.pocket, slot, 1);
		for (Plot pl : p.basement) {
			pl.cropId = -1;
		}
		c.send(-11, new Msg().b(19).b(slot).b(season));
	}

	/** -29 sub 1: b plot; a growing crop becomes harvestable for DINA_PRICE Dina. */
	static void speedUp(Client c, DataInputStream in) throws IOException {
		int i = in.readByte();
		Plot pl = plots(c).get(i);
		if (!payDina(c)) {
			return;
		}
		pl.status = 4;
		pl.minutesLeft = 0;
		c.send(-29, new Msg().b(1).b(i).b(pl.status).s(pl.minutesLeft));
	}

	/** A -29 speed-up's DINA_PRICE Dina, paid (-11 sub 4); when short, -29 b 0 and a note refuse it. */
	static boolean payDina(Client c) {
		Player p = c.player();
		if (p.money[1] < DINA_PRICE) {
			c.send(-29, new Msg().b(0));
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return false;
		}
		p.money[1] -= DINA_PRICE;
		c.send(-11, new Msg().b(4).i(p.money[1]));
		return true;
	}

	/** -10 sub 4: i object id. The item goes into the pocket (-6 sub 2) and off the map (-10 sub 5). */
	static void pickUp(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int id = in.readInt();
		List<FieldItem> items = c.world.byId(p.mapOwner).fieldItems;
		FieldItem f = items.stream().filter(o -> o.id() == id).findFirst().get();
		int slot = put(p, f.item());
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return;
		}
		items.remove(f);
		Msg m = new Msg().b(2).b(f.item().kind).b(slot);
		p.pocket[slot].write(m);
		c.send(-6, m);
		Msg gone = new Msg().b(5).i(id);
		c.send(-10, gone);
		c.sendToOthers(-10, gone);
	}

	/** -10 sub 4 for each item lying on the farm c's player has entered. */
	static void fieldItems(Client c) {
		for (FieldItem f : c.world.byId(c.player().mapOwner).fieldItems) {
			c.send(-10, new Msg().b(4).i(f.id()).s(f.item().iconId).u(f.item().name).b(f.col()).b(f.row())
					.img(f.item().img));
		}
	}

	/** -33: the basement of owner: growth table, plots as in -2, then the sun gem. */
	static Msg basement(Player owner) {
		Msg m = new Msg().i(owner.userID);
		Map<Integer, Plot> crops = new LinkedHashMap<>();
		for (Plot pl : owner.basement) {
			if (pl.type == 1 && pl.cropId > -1) {
				crops.putIfAbsent(pl.cropId, pl);
			}
		}
		m.b(crops.size());
		for (Plot pl : crops.values()) {
			m.b(pl.cropId).s(pl.stageMinutes[0]).s(pl.stageMinutes[1]).s(pl.stageMinutes[2]).b(pl.cropKind);
		}
		m.b(owner.basement.size());
		for (Plot pl : owner.basement) {
			pl.write(m);
		}
		return m.b(owner.sunGem.id).u(owner.sunGem.name).u(owner.sunGem.description).img(owner.sunGem.img);
	}

	/** Adds it to the pocket, in the slot Items.free picks; -1 = full. */
	static int put(Player p, Item it) {
		int slot = Items.free(p.pocket, it);
		if (slot >= 0 && p.pocket[slot] != null) {
			p.pocket[slot].quantity += it.quantity;
		} else if (slot >= 0) {
			p.pocket[slot] = it;
		}
		return slot;
	}
}
