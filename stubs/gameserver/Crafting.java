package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in game server: crafting (jobs J22 cook food and buy recipes, J23 the windmill,
 * J24 upgrade clothing). Recipes of the kitchen (line 0) and of the windmill's three lines (4 ferment,
 * 5 grind, 6 make) are one table; cooking and milling always succeed, an upgrade always succeeds.
 */
final class Crafting {

	/** A recipe: its line, id (from 1: the list sends unknown ones negative), price (gold, to learn a dish), minutes (windmill), product and ingredients, one of each per unit. */
	record Recipe(int line, int id, int price, int minutes, Item product, Item... needs) {
	}

	/** Goods in the making at the windmill, ready at ready (ms). */
	static final class Job {
		Item product;
		long ready;
	}

	static final Recipe[] RECIPES = {
			new Recipe(0, 1, 0, 0, food(0, "Salad rau"), new Item(3, 0, "Cà chua"), new Item(3, 1, "Bắp cải")),
			new Recipe(0, 2, 200, 0, food(1, "Súp bí đỏ"), new Item(3, 2, "Bí đỏ"), new Item(3, 1, "Bắp cải")),
			new Recipe(0, 3, 300, 0, food(2, "Bánh ngô"), new Item(3, 3, "Ngô"), new Item(3, 0, "Cà chua")),
			new Recipe(4, 10, 0, 60, new Item(3, 21, "Rượu nho"), new Item(3, 6, "Nho")),
			new Recipe(5, 11, 0, 30, new Item(3, 20, "Bột mì"), new Item(3, 5, "Lúa mì")),
			new Recipe(6, 12, 0, 45, food(10, "Bánh mì"), new Item(3, 20, "Bột mì")) };

	/** Upgrade success rates offered (-34 sub 0), in %, with the fee of each in gold. */
	static final int[] RATES = { 30, 60, 90 };
	static final int[] RATE_FEES = { 100, 300, 600 };

	static void register(GameServer s) {
		s.onSub(-25, 4, (c, in) -> c.send(-25, recipeList(c.player(), 0, 4)));
		s.onSub(-25, 1, Crafting::showRecipe);
		s.onSub(-25, 3, Crafting::buyRecipe);
		s.onSub(-25, 0, Crafting::buyRecipeOfDish);
		s.onSub(-25, 2, Crafting::cookFree);
		s.onSub(-25, 5, Crafting::cook);
		s.onSub(-11, 14, Crafting::openWindmill);
		s.onSub(-26, 3, (c, in) -> c.send(-26, stones(c.player())));
		s.onSub(-26, 1, Crafting::putStone);
		s.onSub(-26, 2, Crafting::takeStone);
		s.onSub(-26, 0, Crafting::pressStones);
		for (int line = 4; line <= 6; line++) {
			int l = line;
			s.onSub(-26, line, (c, in) -> c.send(-26, recipeList(c.player(), l, l)));
		}
		s.onSub(-26, 7, Crafting::showMillRecipe);
		s.onSub(-26, 8, Crafting::mill);
		s.onSub(-26, 9, Crafting::clock);
		s.onSub(-26, 10, (c, in) -> c.send(-26, products(c.player())));
		s.onSub(-26, 11, Crafting::takeProduct);
		s.onSub(-29, 0, Crafting::speedUp);
		s.onSub(-34, 0, Crafting::chooseUpgrade);
		s.onSub(-34, 1, Crafting::chooseRate);
		s.onSub(-34, 2, Crafting::upgrade);
	}

	static Item food(int id, String name) {
		Item it = new Item(2, id, name);
		it.description = "Món ăn hồi sức khỏe";
		return it;
	}

	static Recipe recipe(int id) {
		for (Recipe r : RECIPES) {
			if (r.id() == id) {
				return r;
			}
		}
		return null;
	}

	/** The recipes of a line: sub, s n, n×{u name, s id, z known (windmill: always)}. */
	static Msg recipeList(Player p, int line, int sub) {
		List<Recipe> list = new ArrayList<>();
		for (Recipe r : RECIPES) {
			if (r.line() == line) {
				list.add(r);
			}
		}
		Msg m = new Msg().b(sub).s(list.size());
		for (Recipe r : list) {
			m.u(r.product().name).s(r.id()).z(line != 0 || p.recipes.contains(r.id()));
		}
		return m;
	}

	/** The ingredients: b k, k×{b kind, s id}, then the pocket slots holding them. */
	static void needs(Msg m, Player p, Recipe r) {
		m.b(r.needs().length);
		for (Item n : r.needs()) {
			m.b(n.kind).s(n.id);
		}
		for (Item n : r.needs()) {
			for (int i = 0; i < p.pocket.length; i++) {
				if (p.pocket[i] != null && p.pocket[i].kind == n.kind && p.pocket[i].id == n.id) {
					m.b(i);
					break;
				}
			}
		}
	}

	static String describe(Recipe r) {
		StringBuilder sb = new StringBuilder(r.product().name + ": ");
		for (int i = 0; i < r.needs().length; i++) {
			sb.append(i > 0 ? ", " : "").append(r.needs()[i].name);
		}
		return sb.toString();
	}

	/** -25 sub 1 s id: b 1 text, u text, the ingredients; the recipe is kept for -25 sub 5. */
	static void showRecipe(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		Recipe r = recipe(in.readShort());
		if (!p.recipes.contains(r.id())) {
			c.send(-3, new Msg().u("Bạn chưa biết công thức " + r.product().name));
			return;
		}
		p.recipe = r.id();
		Msg m = new Msg().b(1).b(1).u(describe(r));
		needs(m, p, r);
		c.send(-25, m);
	}

	/** -25 sub 3 s id, from the recipe list: learns it for its price, told in a text (-25 sub 3 u). */
	static void buyRecipe(Client c, DataInputStream in) throws IOException {
		c.send(-25, new Msg().b(3).u(learn(c, recipe(in.readShort()))));
	}

	/** -25 sub 0 s dishId, from a food shop: learns the recipe of that dish; -3 tells. */
	static void buyRecipeOfDish(Client c, DataInputStream in) throws IOException {
		int dish = in.readShort();
		for (Recipe r : RECIPES) {
			if (r.line() == 0 && r.product().id == dish) {
				c.send(-3, new Msg().u(learn(c, r)));
				return;
			}
		}
		c.send(-3, new Msg().u("Món này không có công thức"));
	}

	static String learn(Client c, Recipe r) {
		Player p = c.player();
		if (p.recipes.contains(r.id())) {
			return "Bạn đã biết công thức " + r.product().name;
		}
		if (p.money[0] < r.price()) {
			return "Bạn không đủ vàng để mua công thức " + r.product().name;
		}
		p.money[0] -= r.price();
		p.recipes.add(r.id());
		c.send(-11, new Msg().b(3).i(p.money[0]));
		return "Bạn đã mua công thức " + r.product().name;
	}

	/** -25 sub 2 b 1, {b slot}*: the ticked ingredients, one of each, make the dish whose recipe they are. */
	static void cookFree(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		in.readByte();
		List<Integer> slots = slots(in);
		if (slots.isEmpty()) {
			c.send(-3, new Msg().u("Hãy chọn nguyên liệu để nấu"));
			return;
		}
		for (Recipe r : RECIPES) {
			if (r.line() == 0 && r.needs().length == slots.size() && use(c, r, slots, 1)) {
				p.recipes.add(r.id());
				return;
			}
		}
		c.send(-3, new Msg().u("Các nguyên liệu này không nấu được món nào"));
	}

	/** -25 sub 5 b qty, {b slot}*: qty of the recipe last shown. */
	static void cook(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int qty = in.readByte();
		if (!use(c, recipe(p.recipe), slots(in), qty)) {
			c.send(-3, new Msg().u("Không đủ nguyên liệu"));
		}
	}

	static List<Integer> slots(DataInputStream in) throws IOException {
		List<Integer> slots = new ArrayList<>();
		while (in.available() > 0) {
			slots.add((int) in.readByte());
		}
		return slots;
	}

	/**
	 * When the slots hold qty of each ingredient of r, takes them (-11 sub 15) and, unless a windmill
	 * recipe, puts qty of its product into the pocket (-6 sub 2); false, with nothing taken, otherwise.
	 */
	static boolean use(Client c, Recipe r, List<Integer> slots, int qty) {
		Player p = c.player();
		int[] from = new int[r.needs().length];
		for (int k = 0; k < from.length; k++) {
			Item n = r.needs()[k];
			from[k] = -1;
			for (int s : slots) {
				Item it = p.pocket[s];
				if (it != null && it.kind == n.kind && it.id == n.id && it.quantity >= qty) {
					from[k] = s;
				}
			}
			if (from[k] < 0) {
				return false;
			}
		}
		Msg counts = new Msg().b(15);
		for (int s : from) {
			Items.take(p.pocket, s, qty);
			counts.b(p.pocket[s] == null ? 0 : p.pocket[s].quantity).b(s);
		}
		c.send(-11, counts);
		if (r.line() == 0) {
			Item dish = Items.copy(r.product());
			dish.quantity = qty;
			give(c, dish);
		}
		return true;
	}

	/** Puts it into the pocket, stacked with its like: -6 sub 2 b kind, b slot, the slot's record; -3 if full. */
	static boolean give(Client c, Item it) {
		Player p = c.player();
		int slot = Items.free(p.pocket, it);
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return false;
		}
		if (p.pocket[slot] == null) {
			p.pocket[slot] = it;
		} else {
			p.pocket[slot].quantity += it.quantity;
		}
		Msg m = new Msg().b(2).b(it.kind).b(slot);
		p.pocket[slot].write(m);
		c.send(-6, m);
		return true;
	}

	/** -11 sub 14: the windmill is mended; -11 sub 14 i gold earned (none here) takes the player in. */
	static void openWindmill(Client c, DataInputStream in) {
		c.player().windmill = true;
		c.send(-11, new Msg().b(14).i(0));
	}

	/** -26 sub 3: the 5 holders, s id (-1 empty) then the stone's record. */
	static Msg stones(Player p) {
		Msg m = new Msg().b(3);
		for (Item it : p.stones) {
			if (it == null) {
				m.s(-1);
			} else {
				m.s(it.id).u(it.name).b(it.itemType).u(it.description).b(it.stars).b(it.quantity).z(it.locked)
						.img(it.img).s(it.expiry);
			}
		}
		return m;
	}

	/** -26 sub 1 b pocketSlot: one stone into the first empty holder: -26 sub 1 b holder, b pocketSlot, then -11 sub 15. */
	static void putStone(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte();
		Item it = p.pocket[slot];
		int h = 0;
		while (h < p.stones.length && p.stones[h] != null) {
			h++;
		}
		if (h == p.stones.length) {
			c.send(-3, new Msg().u("Cối xay gió đã đủ 5 viên đá"));
			return;
		}
		p.stones[h] = Items.copy(it);
		p.stones[h].quantity = 1;
		Items.take(p.pocket, slot, 1);
		c.send(-26, new Msg().b(1).b(h).b(slot));
		c.send(-11, new Msg().b(15).b(p.pocket[slot] == null ? 0 : p.pocket[slot].quantity).b(slot));
	}

	/** -26 sub 2 b holder: the stone back into the pocket: -26 sub 2 b holder, b pocketSlot. */
	static void takeStone(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int h = in.readByte();
		int slot = Items.free(p.pocket, p.stones[h]);
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return;
		}
		if (p.pocket[slot] == null) {
			p.pocket[slot] = p.stones[h];
		} else {
			p.pocket[slot].quantity++;
		}
		p.stones[h] = null;
		c.send(-26, new Msg().b(2).b(h).b(slot));
	}

	/** -26 sub 0 {b slot}*: three stones of a kind press into one of the kind above (id + 1, a star more). */
	static void pressStones(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		List<Integer> slots = slots(in);
		int n = 0;
		for (int s : slots) {
			n += p.pocket[s].quantity;
		}
		if (n < 3) {
			c.send(-3, new Msg().u("Cần 3 viên đá linh hồn gió cùng loại để ép"));
			return;
		}
		Item stone = Items.copy(p.pocket[slots.get(0)]);
		Msg counts = new Msg().b(15);
		for (int s : slots) {
			int q = Math.min(3, p.pocket[s].quantity);
			Items.take(p.pocket, s, q);
			counts.b(p.pocket[s] == null ? 0 : p.pocket[s].quantity).b(s);
			if ((n -= q) <= 0) {
				break;
			}
		}
		c.send(-11, counts);
		stone.id++;
		stone.stars++;
		stone.quantity = 1;
		give(c, stone);
	}

	/** -26 sub 7 s id: -26 sub 7 u text, the ingredients. */
	static void showMillRecipe(Client c, DataInputStream in) throws IOException {
		Recipe r = recipe(in.readShort());
		Msg m = new Msg().b(7).u(describe(r) + " (" + r.minutes() + " phút)");
		needs(m, c.player(), r);
		c.send(-26, m);
	}

	/** -26 sub 8 s id, b qty, {b slot}*: the ingredients go into the mill; the goods are ready after the recipe's minutes. */
	static void mill(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		Recipe r = recipe(in.readShort());
		int qty = in.readByte();
		if (!use(c, r, slots(in), qty)) {
			c.send(-3, new Msg().u("Không đủ nguyên liệu"));
			return;
		}
		Job j = new Job();
		j.product = Items.copy(r.product());
		j.product.quantity = qty;
		j.ready = System.currentTimeMillis() + r.minutes() * 60000L;
		p.milling.add(j);
		c.send(-3, new Msg().u("Cối xay gió đang làm " + qty + " " + r.product().name));
	}

	/** -26 sub 9: b n, n×{b job, u text} of the goods still in the making. */
	static void clock(Client c, DataInputStream in) {
		Player p = c.player();
		products(p);
		Msg m = new Msg().b(9).b(p.milling.size());
		for (int i = 0; i < p.milling.size(); i++) {
			Job j = p.milling.get(i);
			long min = (j.ready - System.currentTimeMillis() + 59999) / 60000;
			m.b(i).u(j.product.name + " x" + j.product.quantity + ": còn " + min + " phút");
		}
		c.send(-26, m);
	}

	/** -29 sub 0 b job (of the last -26 sub 9): for Dina those goods are made now; the clock again (-26 sub 9). */
	static void speedUp(Client c, DataInputStream in) throws IOException {
		int i = in.readByte();
		if (Farming.payDina(c)) {
			c.player().milling.get(i).ready = 0;
			clock(c, in);
			c.send(-29, new Msg().b(0));
		}
	}

	/** -26 sub 10: the goods made, b n, n×{b index, b kind, record}; those that are ready join them first. */
	static Msg products(Player p) {
		for (int i = p.milling.size() - 1; i >= 0; i--) {
			if (p.milling.get(i).ready <= System.currentTimeMillis()) {
				p.millMade.add(p.milling.remove(i).product);
			}
		}
		p.millMade.removeIf(it -> it == null);
		Msg m = new Msg().b(10).b(p.millMade.size());
		for (int i = 0; i < p.millMade.size(); i++) {
			Item it = p.millMade.get(i);
			m.b(i).b(it.kind);
			it.write(m);
		}
		return m;
	}

	/** -26 sub 11 b index (of the last -26 sub 10): into the pocket; -26 sub 11 b index, -6 sub 2. */
	static void takeProduct(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int i = in.readByte();
		if (give(c, p.millMade.get(i))) {
			p.millMade.set(i, null);
			c.send(-26, new Msg().b(11).b(i));
		}
	}

	/** The piece to upgrade: pocket slot, or worn slot + 100. */
	static Item piece(Player p) {
		return p.upgradeSlot >= 100 ? p.worn[p.upgradeSlot - 100] : p.pocket[p.upgradeSlot];
	}

	/** -34 sub 0 b slot: the piece is kept; -34 sub 0 {u rate}*. */
	static void chooseUpgrade(Client c, DataInputStream in) throws IOException {
		c.player().upgradeSlot = in.readByte() & 0xFF;
		Msg m = new Msg().b(0);
		for (int r : RATES) {
			m.u("Tỷ lệ thành công " + r + "%");
		}
		c.send(-34, m);
	}

	/** -34 sub 1 b rate: -34 sub 1 u rate, u materials, u fee, u permanent chance, u stats after. */
	static void chooseRate(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		p.upgradeRate = in.readByte();
		Item it = piece(p);
		c.send(-34, new Msg().b(1).u(RATES[p.upgradeRate] + "%").u("Không cần")
				.u(RATE_FEES[p.upgradeRate] + " vàng").u("0%").u(it.name + " " + (it.stars + 1) + " sao"));
	}

	/** -34 sub 2 b option: the fee is paid (-11 sub 3) and the piece gets a star: -34 sub 2 b slot, s expiry, u description. */
	static void upgrade(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int fee = RATE_FEES[p.upgradeRate];
		if (p.money[0] < fee) {
			c.send(-3, new Msg().u("Bạn không đủ vàng để nâng cấp"));
			return;
		}
		p.money[0] -= fee;
		c.send(-11, new Msg().b(3).i(p.money[0]));
		Item it = piece(p);
		it.stars++;
		it.description = it.name + " " + it.stars + " sao";
		c.send(-34, new Msg().b(2).b(p.upgradeSlot).s(it.expiry).u(it.description));
	}
}
