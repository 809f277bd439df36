package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server: NPC shops and the event shop, the player market, decoration and
 * top-up (jobs J18 buy and sell at a shop, J19 the player market, J20 decorate the farm and the
 * house, J21 top up Dina or Gold). Money is gold (0) or Dina (1), as the client's price records say.
 */
final class Shops {

	/** One thing for sale: a template of the item, its unit price and currency. */
	record Ware(Item item, int price, int currency) {
	}

	/** What every NPC shop sells. A kind-4 item of type DECO_TYPE is a decoration object to place. */
	static final Ware[] STOCK = { new Ware(seed(), 10, 0), new Ware(clothes(), 5, 1), new Ware(object(), 20, 0),
			new Ware(animal(), 100, 0) };
	/** What the event shop sells (NPC EVENT_NPC). */
	static final Ware[] EVENT = { new Ware(new Item(2, 5, "Bánh trung thu"), 2, 1) };
	static final int EVENT_NPC = 27, DECO_TYPE = 8, OBJECT_TREE = 30;
	/** Gold a sold unit brings. */
	static final int SELL_PRICE = 5;
	/** Floors, walls and garden floors: {id, gold, dina}. */
	static final int[][] DECO = { { 1, 10, 0 }, { 2, 0, 2 } };
	static final String[] DECO_SHOPS = { "Sàn nhà", "Giấy dán tường" };
	/** Market: minutes to the automatic refresh, stall rent (Dina per STALL_DAYS days), the -14 input type of the search. */
	static final int REFRESH_MINUTES = 5, STALL_RENT = 1, STALL_DAYS = 7, SEARCH_INPUT = 22;
	/** Top-up packs: product id, price text, amount; Dina (-46) and Gold (-47). */
	static final Object[][] DINA_PACKS = { { "dina_10", "22.000 VNĐ", 10 }, { "dina_50", "99.000 VNĐ", 50 } };
	static final Object[][] GOLD_PACKS = { { "gold_1000", "22.000 VNĐ", 1000 } };

	static Item seed() {
		Item it = new Item(1, 0, "Cà rốt");
		it.season = 4;
		it.harvestTimeText = "2 giờ";
		it.maxHarvests = 1;
		it.healthCost = 1;
		it.requiredLevel = 1;
		return it;
	}

	static Item clothes() {
		Item it = new Item(0, 8, "Kính râm");
		it.wornSlot = 3;
		it.expiry = 30;
		return it;
	}

	static Item object() {
		Item it = new Item(4, 50, "Chậu hoa");
		it.itemType = DECO_TYPE;
		return it;
	}

	/** A young cow: a kind-5 ware that goes to the barn (Animal.kind 0), not the pocket. */
	static Item animal() {
		Item it = new Item(5, 1, "Bò");
		it.harvestTimeText = "Sữa: 2 giờ";
		it.expiry = 30;
		return it;
	}

	static void register(GameServer s) {
		s.onSub(-9, 0, Shops::openShop);
		s.onSub(-9, 1, Shops::buy);
		s.onSub(-9, 2, Shops::sell);
		s.on(-68, Shops::buyEvent);
		s.onSub(-22, 0, (c, in) -> c.send(-22, listings(c, "", true)));
		s.onSub(-22, 1, Shops::buyListing);
		s.onSub(-22, 2, (c, in) -> c.send(-22, stall(c.player())));
		s.onSub(-22, 3, Shops::list);
		s.onSub(-22, 4, Shops::enlargeStall);
		s.onSub(-22, 5, Shops::cancel);
		s.onSub(-22, 6, Shops::payRent);
		s.onSub(-22, 7, (c, in) -> c.send(-14, new Msg().b(SEARCH_INPUT).u("Tìm vật phẩm").b(20)));
		s.onSub(-14, SEARCH_INPUT, (c, in) -> c.send(-22, listings(c, in.readUTF(), false)));
		s.onSub(-87, 1, (c, in) -> c.send(-87, decoShop(in.readByte())));
		s.onSub(-87, 2, Shops::buyHouseDeco);
		s.onSub(-90, 1, (c, in) -> c.send(-90, decoShop(in.readByte())));
		s.onSub(-90, 2, Shops::buyGardenDeco);
		s.onSub(-69, 1, (c, in) -> place(c, in.readShort(), in));
		s.onSub(-69, 2, (c, in) -> place(c, in.readByte(), in));
		s.onSub(-69, 3, (c, in) -> {
			int id = in.readByte();
			c.player().objects.removeIf(o -> o[0] == id);
		});
		s.on(-46, (c, in) -> c.send(-46, packs(DINA_PACKS)));
		s.on(-47, (c, in) -> c.send(-46, packs(GOLD_PACKS)));
		s.on(-49, Shops::topUp);
	}

	/** What the own farm and house show of their decoration: -90 sub 0, -69 sub 0 on the farm, -87 sub 0 in the house. */
	static void arrive(Client c) {
		Player p = c.player();
		Player owner = c.world.byId(p.mapOwner);
		if (p.mapId == 0 && owner != null) {
			c.send(-90, cells(new Msg().b(0), owner.gardenFloor));
			Msg m = new Msg().b(0);
			for (int[] o : owner.objects) {
				if (o[2] >= 0) {
					m.b(o[0]).s(o[1]).b(o[2]).b(o[3]);
				}
			}
			c.send(-69, m);
		} else if (p.mapId == 4 && owner != null) {
			c.send(-87, cells(new Msg().b(0), owner.houseDeco));
		}
	}

	/** -9 sub 0 b npcId: -9 sub 0 u name, b n, n x {b kind, shop record, i price, b currency}; the event NPC opens -68. */
	static void openShop(Client c, DataInputStream in) throws IOException {
		if (in.readByte() == EVENT_NPC) {
			Msg m = new Msg().b(0).u("Cửa hàng sự kiện").z(true).b(EVENT.length);
			for (Ware w : EVENT) {
				m.u(w.item().name).u(w.item().description).img(null).u(w.price() + (w.currency() == 0 ? " gold" : " dina"));
			}
			c.send(-68, m);
			return;
		}
		Msg m = new Msg().b(0).u("Cửa hàng").b(STOCK.length);
		for (Ware w : STOCK) {
			Item it = w.item();
			m.b(it.kind);
			switch (it.kind) {
			case 0:
				m.s(it.id).s(it.iconId).u(it.name).b(it.wornSlot).b(it.gender).u(it.description).s(it.expiry);
				break;
			case 1:
				m.s(it.id).u(it.name).b(it.seedKind).b(it.season).u(it.harvestTimeText).b(it.maxHarvests).b(it.healthCost)
						.s(it.requiredLevel);
				break;
			case 4:
				m.s(it.id).u(it.name).b(it.itemType).u(it.description).img(it.img).s(it.expiry);
				break;
			case 5:
				m.b(it.id).u(it.name).s(it.iconId).u(it.harvestTimeText).s(it.expiry);
				break;
			}
			m.i(w.price()).b(w.currency());
		}
		c.send(-9, m);
	}

	/**
	 * -9 sub 1 b npcId, s itemId, b kind, b qty: -9 sub 1 b kind, b shop index, b pocket slot, [b count]; a
	 * decoration object goes to no slot but is to be placed (-69 sub 1 b objectId, s token, s treeId).
	 */
	static void buy(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		in.readByte();
		int id = in.readShort(), kind = in.readByte(), qty = in.readByte();
		for (int i = 0; i < STOCK.length; i++) {
			Item ware = STOCK[i].item();
			if (ware.id != id || ware.kind != kind) {
				continue;
			}
			if (kind == 5) {
				if (pay(c, STOCK[i].currency(), STOCK[i].price() * qty)) {
					p.diary.get(1).add("Mua " + qty + " " + ware.name);
					c.send(-9, new Msg().b(1).b(kind).b(i));
					for (int n = 0; n < qty; n++) {
						Animals.bought(c, 0, ware.id, ware.id);
					}
				}
				return;
			}
			boolean object = kind == 4 && ware.itemType == DECO_TYPE;
			int slot = Items.free(p.pocket, kind == 0 ? null : ware);
			if (!object && slot < 0) {
				c.send(-3, new Msg().u("Túi đồ đã đầy"));
			} else if (pay(c, STOCK[i].currency(), STOCK[i].price() * qty)) {
				p.diary.get(1).add("Mua " + qty + " " + ware.name);
				Msg m = new Msg().b(1).b(kind).b(i);
				if (object) {
					int objectId = p.objects.size() + 1;
					p.objects.add(new int[] { objectId, OBJECT_TREE, -1, -1 });
					c.send(-9, m);
					c.send(-69, new Msg().b(1).b(objectId).s(objectId).s(OBJECT_TREE));
					return;
				}
				m.b(slot);
				if (kind != 0) {
					m.b(give(p, slot, ware, qty));
				} else {
					give(p, slot, ware, 1);
				}
				c.send(-9, m);
			}
			return;
		}
	}

	/** -9 sub 2 b npcId, b slot, b qty: SELL_PRICE gold a unit; -9 sub 2 b slot, b qty. */
	static void sell(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		in.readByte();
		int slot = in.readByte(), qty = in.readByte();
		if (p.pocket[slot] == null || qty < 1 || qty > p.pocket[slot].quantity) {
			return;
		}
		p.diary.get(1).add("Bán " + qty + " " + p.pocket[slot].name);
		Items.take(p.pocket, slot, qty);
		c.send(-9, new Msg().b(2).b(slot).b(qty));
		pay(c, 0, -SELL_PRICE * qty);
	}

	/** -68 b tab, b index, b qty: the event ware into the pocket (-6 sub 2). */
	static void buyEvent(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		in.readByte();
		Ware w = EVENT[in.readByte()];
		int qty = in.readByte();
		int slot = Items.free(p.pocket, w.item());
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
		} else if (pay(c, w.currency(), w.price() * qty)) {
			p.diary.get(1).add("Mua " + qty + " " + w.item().name);
			give(p, slot, w.item(), qty);
			Msg m = new Msg().b(2).b(w.item().kind).b(slot);
			p.pocket[slot].write(m);
			c.send(-6, m);
		}
	}

	/** -22 sub 0 / 7: the other players' stalls (whose name holds search): [b refresh minutes], b n, n x {b kind, i id, record, i price, b 0}. */
	static Msg listings(Client c, String search, boolean browse) {
		java.util.List<int[]> found = new java.util.ArrayList<>();
		for (Player s : c.world.accounts.values()) {
			for (int i = 0; s != c.player() && i < s.stall.length; i++) {
				if (s.stall[i] != null && s.stall[i].name.contains(search)) {
					found.add(new int[] { s.userID, i });
				}
			}
		}
		Msg m = new Msg().b(browse ? 0 : 7);
		if (browse) {
			m.b(REFRESH_MINUTES);
		}
		m.b(found.size());
		for (int[] f : found) {
			Player s = c.world.byId(f[0]);
			market(m.b(s.stall[f[1]].kind).i(listing(s, f[1])), s.stall[f[1]]).i(s.stallPrice[f[1]]).b(0);
		}
		return m;
	}

	/** -22 sub 1 i listing: into the pocket for its price, which goes to the seller; -22 sub 1 b slot, b count. */
	static void buyListing(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int id = in.readInt();
		Player seller = c.world.byId(id / 100);
		Item it = seller == null ? null : seller.stall[id % 100];
		if (it == null) {
			c.send(-3, new Msg().u("Vật phẩm đã được bán"));
			return;
		}
		int slot = Items.free(p.pocket, it);
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
		} else if (pay(c, 0, seller.stallPrice[id % 100] * it.quantity)) {
			seller.money[0] += seller.stallPrice[id % 100] * it.quantity;
			seller.stall[id % 100] = null;
			p.diary.get(1).add("Mua " + it.quantity + " " + it.name + " của " + seller.name);
			seller.diary.get(1).add("Bán " + it.quantity + " " + it.name + " cho " + p.name);
			c.send(-22, new Msg().b(1).b(slot).b(give(p, slot, it, it.quantity)));
		}
	}

	/** -22 sub 2: b days of rent left, b slots, z no slot to add, {b slot, b kind, i id, record}*. */
	static Msg stall(Player p) {
		Msg m = new Msg().b(2).b(p.stallDays).b(p.stall.length).z(p.stall.length >= p.maxStall);
		for (int i = 0; i < p.stall.length; i++) {
			if (p.stall[i] != null) {
				market(m.b(i).b(p.stall[i].kind).i(listing(p, i)), p.stall[i]);
			}
		}
		return m;
	}

	/** -22 sub 3 b pocket slot, b qty, i unit price: into the first free stall slot; -22 sub 3 b stall slot, i id, b pocket slot, b qty, i price. */
	static void list(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte(), qty = in.readByte(), price = in.readInt();
		int s = Items.free(p.stall, null);
		Item it = p.pocket[slot];
		if (s < 0 || it == null || qty < 1 || qty > it.quantity) {
			c.send(-3, new Msg().u("Gian hàng đã đầy"));
			return;
		}
		p.stall[s] = Items.copy(it);
		p.stall[s].quantity = qty;
		p.stallPrice[s] = price;
		Items.take(p.pocket, slot, qty);
		c.send(-22, new Msg().b(3).b(s).i(listing(p, s)).b(slot).b(qty).i(price));
	}

	/** -22 sub 4: one stall slot more; -22 sub 4 b slots, z no slot to add. */
	static void enlargeStall(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.stall.length < p.maxStall) {
			p.stall = java.util.Arrays.copyOf(p.stall, p.stall.length + 1);
			p.stallPrice = java.util.Arrays.copyOf(p.stallPrice, p.stall.length);
		}
		c.send(-22, new Msg().b(4).b(p.stall.length).z(p.stall.length >= p.maxStall));
	}

	/** -22 sub 5 b stall slot: back into the pocket; -22 sub 5 b pocket slot, b count. */
	static void cancel(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int s = in.readByte();
		Item it = p.stall[s];
		int slot = it == null ? -1 : Items.free(p.pocket, it);
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return;
		}
		p.stall[s] = null;
		c.send(-22, new Msg().b(5).b(slot).b(give(p, slot, it, it.quantity)));
	}

	/** -22 sub 6: STALL_DAYS more days for STALL_RENT Dina; -22 sub 6 b days, i dina. */
	static void payRent(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.money[1] < STALL_RENT) {
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return;
		}
		p.money[1] -= STALL_RENT;
		p.stallDays += STALL_DAYS;
		c.send(-22, new Msg().b(6).b(p.stallDays).i(p.money[1]));
	}

	/** The market's id of stall slot i. */
	static int listing(Player p, int i) {
		return p.userID * 100 + i;
	}

	/** MARKET_record: the pocket record without the lock flag. */
	static Msg market(Msg m, Item it) {
		switch (it.kind) {
		case 0:
			return m.s(it.id).s(it.iconId).u(it.name).b(it.wornSlot).b(it.gender).u(it.description).s(it.expiry).b(it.stars);
		case 1:
			return m.s(it.id).u(it.name).b(it.seedKind).b(it.season).u(it.harvestTimeText).b(it.maxHarvests).b(it.healthCost)
					.s(it.requiredLevel).b(it.stars).b(it.quantity);
		case 2:
		case 6:
			return m.s(it.id).u(it.name).u(it.description).b(it.stars).b(it.quantity).img(it.img);
		case 3:
			return m.s(it.id).u(it.name).u(it.description).b(it.stars).b(it.quantity);
		default:
			return m.s(it.id).u(it.name).b(it.itemType).u(it.description).b(it.stars).b(it.quantity).img(it.img).s(it.expiry);
		}
	}

	/** -87 / -90 sub 1: b type, u name, b n, n x {b id, u name, u desc, i gold, i dina}. */
	static Msg decoShop(int type) {
		Msg m = new Msg().b(1).b(type).u(DECO_SHOPS[type]).b(DECO.length);
		for (int[] d : DECO) {
			m.b(d[0]).u("Mẫu " + d[0]).u("").i(d[1]).i(d[2]);
		}
		return m;
	}

	/** -87 sub 2 b type (0 floor, 1 wall), b id, b col, b row: -87 sub 2 b type, b id, b row, b col; a wall fills two rows. */
	static void buyHouseDeco(Client c, DataInputStream in) throws IOException {
		int type = in.readByte(), id = in.readByte(), col = in.readByte(), row = in.readByte();
		if (payDeco(c, id)) {
			if (type == 1) {
				c.player().houseDeco.add(new int[] { -id, row - 1, col });
				c.player().houseDeco.add(new int[] { -id, row, col });
			} else {
				c.player().houseDeco.add(new int[] { id, row, col });
			}
			c.send(-87, new Msg().b(2).b(type).b(id).b(row).b(col));
		}
	}

	/** -90 sub 2 b 0, b id, b col, b row: -90 sub 2 b 0, b id, b row, b col. */
	static void buyGardenDeco(Client c, DataInputStream in) throws IOException {
		in.readByte();
		int id = in.readByte(), col = in.readByte(), row = in.readByte();
		if (payDeco(c, id)) {
			c.player().gardenFloor.add(new int[] { id, row, col });
			c.send(-90, new Msg().b(2).b(0).b(id).b(row).b(col));
		}
	}

	/** -69 sub 1 s token (the object's id) / sub 2 b object id, then b tile x, b tile y: the object stands there; no answer. */
	static void place(Client c, int id, DataInputStream in) throws IOException {
		int x = in.readByte(), y = in.readByte();
		for (int[] o : c.player().objects) {
			if (o[0] == id) {
				o[2] = x;
				o[3] = y;
			}
		}
	}

	/** -46: b n, n x {u product id, u price text, i amount}. */
	static Msg packs(Object[][] packs) {
		Msg m = new Msg().b(packs.length);
		for (Object[] p : packs) {
			m.u((String) p[0]).u((String) p[1]).i((Integer) p[2]);
		}
		return m;
	}

	/** -49 u product id, u price, u month: the store's paid order; the pack's Dina or gold is credited. */
	static void topUp(Client c, DataInputStream in) throws IOException {
		String id = in.readUTF();
		for (Object[] pack : id.startsWith("gold") ? GOLD_PACKS : DINA_PACKS) {
			if (pack[0].equals(id)) {
				pay(c, id.startsWith("gold") ? 0 : 1, -(Integer) pack[2]);
				c.send(-3, new Msg().u("Nạp thành công " + pack[2] + (id.startsWith("gold") ? " gold" : " Dina")));
			}
		}
	}

	/** {b type, b row, b col}* */
	static Msg cells(Msg m, java.util.List<int[]> cells) {
		for (int[] d : cells) {
			m.b(d[0]).b(d[1]).b(d[2]);
		}
		return m;
	}

	static boolean payDeco(Client c, int id) {
		for (int[] d : DECO) {
			if (d[0] == id) {
				return d[1] > 0 ? pay(c, 0, d[1]) : pay(c, 1, d[2]);
			}
		}
		return false;
	}

	/** Takes cost (negative: gives) of currency; -11 sub 3 gold / sub 4 Dina, or -3 when there is not enough. */
	static boolean pay(Client c, int currency, int cost) {
		Player p = c.player();
		if (p.money[currency] < cost) {
			c.send(-3, new Msg().u(currency == 0 ? "Bạn không đủ gold" : "Bạn không đủ Dina"));
			return false;
		}
		p.money[currency] -= cost;
		c.send(-11, new Msg().b(3 + currency).i(p.money[currency]));
		return true;
	}

	/** qty units of ware into pocket slot (stacked onto what is there); the slot's new count. */
	static int give(Player p, int slot, Item ware, int qty) {
		if (p.pocket[slot] == null) {
			p.pocket[slot] = Items.copy(ware);
			p.pocket[slot].quantity = 0;
		}
		return p.pocket[slot].quantity += qty;
	}
}
