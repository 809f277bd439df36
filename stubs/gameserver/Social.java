package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in game server: the social requests (jobs J25 chat, J26 friends, J27 mail, J28
 * another player, J30 dating and wedding, J31 servants, J32 statue). The family (J29) is in Family.
 */
public final class Social {

	/** A yes/no request waiting in a player's mail (tab 1) or on a family's board: accept runs on yes. */
	static final class Request {
		final int id;
		final String text;
		final Player from;
		final Family family;

		Request(Player from, String text, Family family) {
			this.id = ++lastId;
			this.from = from;
			this.text = text;
			this.family = family;
		}
	}

	static int lastId;

	/** A hired servant and the offer it was hired from. */
	public static final class Osin {
		final int id = ++lastId;
		String name;
		int gender, health = 100, maxHealth = 100;
		boolean contractEnding;
		/** Task indices; its length is the offer's task count, -1 = none. */
		byte[] tasks;
		public Item[] pocket = new Item[10];
		/** What it has on: clothes in 0..3 (their worn slot), the food given in 4, 5 unused; null = empty. */
		Item[] slots = new Item[6];
	}

	/** Servant offers (-64 sub 0): type name, price, currency, days, tasks, health range. */
	static final Object[][] OFFERS = { { "Osin thường", 500, 0, 7, 2, 50, 100 }, { "Osin chăm chỉ", 20, 1, 30, 3, 80, 120 } };

	/** Dina a refresh of the dating list costs (-62 sub 2). */
	static final int REFRESH_DINA = 5;

	static void register(GameServer s) {
		s.on(-13, Social::chat);
		s.on(-15, Social::friend);
		s.on(-16, Social::mail);
		s.onSub(-7, 4, Social::gift);
		s.onSub(-7, 8, Social::info);
		s.onSub(-7, 10, Social::invite);
		s.onSub(-7, 11, Social::couple);
		s.on(-62, Social::dating);
		s.on(-61, Social::wedding);
		s.on(-64, Social::osin);
		s.on(-67, Social::statue);
	}

	static Client online(World w, int userID) {
		for (Client o : w.online) {
			if (o.player() != null && o.player().userID == userID) {
				return o;
			}
		}
		return null;
	}

	/** -13: b 0 area, 1 world (10 Dina), 2 family, then u text; b 3 private, i userId, u text. */
	static void chat(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (type == 3) {
			int to = in.readInt();
			Client o = online(c.world, to);
			if (o == null) {
				c.send(-3, new Msg().u("Người chơi không trực tuyến"));
				return;
			}
			o.send(-13, new Msg().b(3).i(p.userID).u(p.name).u(in.readUTF()));
			return;
		}
		String text = in.readUTF();
		if (type == 0) {
			c.sendToOthers(-13, new Msg().b(0).i(p.userID).u(text));
			return;
		}
		if (type == 1 && p.money[1] < 10) {
			c.send(-3, new Msg().u("Bạn không đủ 10 Dina để chat thế giới"));
			return;
		}
		if (type == 2 && p.famName.isEmpty()) {
			c.send(-3, new Msg().u("Bạn chưa có FAM"));
			return;
		}
		if (type == 1) {
			p.money[1] -= 10;
			c.send(-11, new Msg().b(4).i(p.money[1]));
		}
		for (Client o : c.world.online) {
			Player q = o.player();
			if (o != c && q != null && q.gender >= 0 && (type == 1 || q.famName.equals(p.famName))) {
				o.send(-13, new Msg().b(type).u(p.name).u(text));
			}
		}
	}

	/** -15: b 2 list; b 0, i userId add; b 1, i userId remove. */
	static void friend(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (type == 2) {
			c.send(-15, friends(c.world, p));
			return;
		}
		int id = in.readInt();
		if (type == 1) {
			p.friends.remove((Integer) id);
			c.send(-15, new Msg().b(1).i(id));
			return;
		}
		Player f = c.world.byId(id);
		if (f == null || f == p || f.gender < 0) {
			c.send(-3, new Msg().u("Không tìm thấy người chơi"));
			return;
		}
		if (!p.friends.contains(id)) {
			p.friends.add(id);
			if (!f.friends.contains(p.userID)) {
				request(c.world, f, new Request(p, p.name + " đã kết bạn với bạn. Kết bạn lại?", null));
			}
		}
		c.send(-15, added(c.world, f));
		c.send(-3, new Msg().u("Bạn đã kết bạn với " + f.name));
	}

	/** -15 sub 2: p's friends. */
	static Msg friends(World w, Player p) {
		Msg m = new Msg().b(2);
		for (int id : p.friends) {
			Player f = w.byId(id);
			boolean on = online(w, id) != null;
			m.b(on ? 0 : 1).i(id).u(f.name);
			if (on) {
				m.s(f.lv);
			}
		}
		return m;
	}

	/** -15 sub 0: one friend added. */
	static Msg added(World w, Player f) {
		return new Msg().b(0).b(online(w, f.userID) != null ? 0 : 1).i(f.userID).u(f.name).s(f.lv);
	}

	/** Puts a request in to's mail, and tells to at once if online (-16 sub 3, kind 1). */
	static void request(World w, Player to, Request r) {
		to.requests.add(r);
		Client o = online(w, to.userID);
		if (o != null) {
			o.send(-16, new Msg().b(3).b(1).i(r.id).u(r.text));
		}
	}

	/** A system notice in to's mail (-16 sub 3, kind 0). */
	static void notice(World w, Player to, String text) {
		to.notices.add(text);
		Client o = online(w, to.userID);
		if (o != null) {
			o.send(-16, new Msg().b(3).b(0).u(text));
		}
	}

	/** -16 sub 2: p's system notices, then the requests. */
	static Msg mailList(Player p) {
		Msg m = new Msg().b(2).b(p.notices.size());
		for (String s : p.notices) {
			m.u(s);
		}
		for (Request r : p.requests) {
			m.i(r.id).u(r.text);
		}
		return m;
	}

	/** -16: b 0, i id accept; b 1, i id reject; b 1 alone clears the system notices. */
	static void mail(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (in.available() == 0) {
			p.notices.clear();
			return;
		}
		int id = in.readInt();
		Family f = Family.of(c.world, p);
		List<Request> list = p.requests;
		Request r = find(list, id);
		if (r == null && f != null) {
			list = f.requests;
			r = find(list, id);
		}
		if (r == null) {
			return;
		}
		list.remove(r);
		if (type != 0) {
			return;
		}
		if (r.family != null) {
			Family.join(c, r.family, r.from);
		} else if (!p.friends.contains(r.from.userID)) {
			p.friends.add(r.from.userID);
			c.send(-15, added(c.world, r.from));
		}
	}

	static Request find(List<Request> list, int id) {
		for (Request r : list) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/** -7 sub 4: i userId, b pocket slot; one unit of the slot goes to that player's pocket. */
	static void gift(Client c, DataInputStream in) throws IOException {
		Player p = c.player(), to = c.world.byId(in.readInt());
		int slot = in.readByte();
		Item it = p.pocket[slot];
		int free = 0;
		while (to != null && free < to.pocket.length && to.pocket[free] != null) {
			free++;
		}
		if (to == null || free == to.pocket.length) {
			c.send(-3, new Msg().u("Túi đồ của người nhận đã đầy"));
			return;
		}
		Item g = new Item(it.kind, it.id, it.name);
		g.iconId = it.iconId;
		g.description = it.description;
		g.wornSlot = it.wornSlot;
		g.gender = it.gender;
		g.expiry = it.expiry;
		g.itemType = it.itemType;
		g.img = it.img;
		to.pocket[free] = g;
		if (--it.quantity == 0) {
			p.pocket[slot] = null;
		}
		p.diary.get(4).add("Tặng " + g.name + " cho " + to.name);
		to.diary.get(4).add("Nhận " + g.name + " từ " + p.name);
		c.send(-7, new Msg().b(4).b(slot));
		Client o = online(c.world, to.userID);
		if (o != null) {
			o.send(-6, Login.pocket(to));
		}
	}

	/** -7 sub 8: i userId; level, ring (partner, love points), the 5 equipment entries. */
	static void info(Client c, DataInputStream in) throws IOException {
		Player f = c.world.byId(in.readInt());
		Msg m = new Msg().b(8).s(f.lv).b(f.ring);
		if (f.ring != -1) {
			m.u(c.world.byId(f.partner).name).i(f.lovePoints);
		}
		for (Item it : f.worn) {
			Login.equipment(m, 0, it);
		}
		Login.equipment(m, 4, f.carried);
		c.send(-7, m);
	}

	/** -7 sub 11: i userId; the couple: ring, couple name, each one's name and look. */
	static void couple(Client c, DataInputStream in) throws IOException {
		Player f = c.world.byId(in.readInt());
		Player g = f.partner < 0 ? null : c.world.byId(f.partner);
		if (g == null) {
			c.send(-3, new Msg().u("Người chơi chưa kết hôn"));
			return;
		}
		Msg m = new Msg().b(11).b(f.ring).u(f.name + " - " + g.name);
		for (Player q : new Player[] { f, g }) {
			m.u(q.name).b(q.leg).b(q.body).b(q.hair).b(q.glasses);
		}
		c.send(-7, m);
	}

	/** -7 sub 10: i userId; the wedding's guest list gets a notice. */
	static void invite(Client c, DataInputStream in) throws IOException {
		Player f = c.world.byId(in.readInt());
		notice(c.world, f, c.player().name + " mời bạn đến dự đám cưới");
		c.send(-3, new Msg().u("Đã gửi lời mời đến " + f.name));
	}

	/** Opens the dating form (-62 sub 0) with what the player registered: what a server NPC offers. */
	public static void offerDating(Client c) {
		c.send(-62, new Msg().b(0).i(c.player().age).u(c.player().dateDescription));
	}

	/** -62: b 0, i age, u description register; b 2 refresh (Dina); b 3 search; b 4, i userId choose. */
	static void dating(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (type == 4) {
			Player f = c.world.byId(in.readInt());
			if (f.partner >= 0) {
				c.send(-3, new Msg().u(f.name + " đã có đôi"));
				return;
			}
			p.partner = f.userID;
			f.partner = p.userID;
			c.send(-3, new Msg().u("Bạn và " + f.name + " đã thành một đôi"));
			return;
		}
		if (type == 0) {
			p.age = in.readInt();
			p.dateDescription = in.readUTF();
		} else if (type == 2) {
			if (p.money[1] < REFRESH_DINA) {
				c.send(-3, new Msg().u("Bạn không đủ Dina"));
				return;
			}
			p.money[1] -= REFRESH_DINA;
			c.send(-11, new Msg().b(4).i(p.money[1]));
		}
		List<Player> list = new ArrayList<>();
		for (Player f : c.world.accounts.values()) {
			if (f.gender >= 0 && f.gender != p.gender && f.age > 0 && f.partner < 0) {
				list.add(f);
			}
		}
		Msg m = new Msg().b(1).b(REFRESH_DINA).s(0).b(list.size());
		for (Player f : list) {
			m.i(f.userID).u(f.name).s(f.lv).u(f.dateDescription).i(f.age).z(false).b(f.leg).b(f.body).b(f.hair).b(f.glasses);
		}
		c.send(-62, m);
	}

	/**
	 * What a map needs after -8 (Maps.enter): the servants on a farm (-64 sub 1), the couple's ids
	 * (-11 sub 28) to a player with a partner at the wedding (12), the statue row (-67 sub 0) in the hall (15).
	 */
	static void entered(Client c) {
		Player p = c.player();
		p.weddingReady = false;
		p.vow = null;
		if (p.mapId == 0 && !c.world.byId(p.mapOwner).osins.isEmpty()) {
			c.send(-64, servants(c.world.byId(p.mapOwner)));
		} else if (p.mapId == 15) {
			c.send(-67, statues(c.world));
		} else if (p.mapId == 12 && p.partner >= 0) {
			Player f = c.world.byId(p.partner);
			Player groom = p.gender == 1 ? p : f;
			c.send(-11, new Msg().b(28).i(groom.userID).i(groom == p ? f.userID : p.userID));
		}
	}

	/** -61: b 0, z ready; b 2, z vow; b 4, i userId kick a guest (sent home). */
	static void wedding(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (type == 4) {
			Moving.go(online(c.world, in.readInt()), 1, 0);
			return;
		}
		Player f = c.world.byId(p.partner);
		Client o = online(c.world, p.partner);
		boolean yes = in.readBoolean();
		if (type == 0) {
			p.weddingReady = yes;
			if (yes && f.weddingReady && o != null) {
				c.send(-61, new Msg().b(1));
				o.send(-61, new Msg().b(1));
			}
			return;
		}
		p.vow = yes;
		List<Client> couple = o != null ? List.of(c, o) : List.of(c);
		for (Client k : couple) {
			k.send(-61, new Msg().b(2).i(p.userID).z(yes));
		}
		if (!yes) {
			p.weddingReady = f.weddingReady = false;
			p.vow = f.vow = null;
		} else if (Boolean.TRUE.equals(f.vow)) {
			p.ring = f.ring = 0;
			for (Client k : couple) {
				k.send(-61, new Msg().b(3).z(true));
				k.send(-11, new Msg().b(29).i(p.userID).b(p.ring));
				k.send(-11, new Msg().b(29).i(f.userID).b(f.ring));
			}
		}
	}

	/** Opens the hire form with the offers (-64 sub 0): what a server NPC offers. */
	public static void offerServants(Client c) {
		Msg m = new Msg().b(0).b(OFFERS.length);
		for (Object[] o : OFFERS) {
			m.u((String) o[0]).i((Integer) o[1]).b((Integer) o[2]).b((Integer) o[3]).b((Integer) o[4]).b((Integer) o[5]).b((Integer) o[6]);
		}
		c.send(-64, m);
	}

	/** -64 sub 1: the servants on p's farm. */
	static Msg servants(Player p) {
		Msg m = new Msg().b(1).b(p.osins.size());
		for (Osin o : p.osins) {
			m.i(o.id).u(o.name).b(o.gender).b(o.health).b(o.maxHealth).z(o.contractEnding).b(o.tasks.length);
			for (byte t : o.tasks) {
				m.b(t);
			}
			m.b(look(o, 0)).b(look(o, 1)).b(look(o, 2)).b(look(o, 3));
		}
		return m;
	}

	/** The look of a servant's part (0 leg, 1 body, 2 hair, 3 glasses): the piece it has on, else its own (no glasses: -1). */
	static int look(Osin o, int part) {
		return o.slots[part] != null ? o.slots[part].iconId : part < 3 ? World.PARTS[o.gender][part] : -1;
	}

	/**
	 * -64: b 0, u name, b gender, b offer hire; then b action, i osinId: 2 renew, 3 cancel,
	 * 4 tasks (b task ...), 5 clothes and food, 6 put on or feed, 10 pocket, 11 take from the pocket,
	 * 12 enlarge the pocket.
	 */
	static void osin(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		if (type == 0) {
			Osin o = new Osin();
			o.name = in.readUTF();
			o.gender = in.readByte();
			Object[] offer = OFFERS[in.readByte()];
			int price = (Integer) offer[1], cur = (Integer) offer[2];
			if (p.money[cur] < price) {
				c.send(-3, new Msg().u("Bạn không đủ tiền thuê Osin"));
				return;
			}
			p.money[cur] -= price;
			c.send(-11, new Msg().b(3 + cur).i(p.money[cur]));
			o.maxHealth = o.health = (Integer) offer[6];
			o.tasks = new byte[(Integer) offer[4]];
			java.util.Arrays.fill(o.tasks, (byte) -1);
			p.osins.add(o);
			c.send(-64, servants(p));
			return;
		}
		int id = in.readInt();
		Osin o = null;
		for (Osin k : p.osins) {
			o = k.id == id ? k : o;
		}
		Msg m = new Msg().b(type).i(id);
		switch (type) {
		case 2:
			o.contractEnding = false;
			break;
		case 3:
			p.osins.remove(o);
			break;
		case 4:
			java.util.Arrays.fill(o.tasks, (byte) -1);
			for (int i = 0; in.available() > 0 && i < o.tasks.length; i++) {
				o.tasks[i] = in.readByte();
			}
			for (byte t : o.tasks) {
				m.b(t);
			}
			break;
		case 5:
			m.b(o.health);
			for (Item it : o.slots) {
				servantSlot(m, it);
			}
			break;
		case 6: {
			// b pocketSlot [b qty]: that piece put on, or those units fed; b -(pos + 1): the piece at pos taken off.
			// A like one there adds up; another goes back into the pocket.
			int slot = in.readByte();
			Item it = slot < 0 ? null : p.pocket[slot];
			int pos = it == null ? -slot - 1 : it.kind == 0 ? it.wornSlot : 4, qty = in.available() > 0 ? in.readByte() : 1;
			Item had = o.slots[pos];
			boolean like = it != null && had != null && had.kind == it.kind && had.id == it.id;
			if (had != null && !like && !Crafting.give(c, had)) {
				return;
			}
			o.slots[pos] = null;
			if (it != null) {
				o.slots[pos] = Items.copy(it);
				o.slots[pos].quantity = qty + (like ? had.quantity : 0);
				Items.take(p.pocket, slot, qty);
				c.send(-11, new Msg().b(15).b(p.pocket[slot] == null ? 0 : p.pocket[slot].quantity).b(slot));
			}
			if (pos < 4) {
				c.send(-11, new Msg().b(33).i(o.id).b(pos).b(look(o, pos)));
			}
			m = servantSlot(new Msg().b(6).b(pos), o.slots[pos]);
			break;
		}
		case 10:
			m.b(o.pocket.length);
			for (int i = 0; i < o.pocket.length; i++) {
				if (o.pocket[i] != null) {
					m.b(i).b(o.pocket[i].kind);
					o.pocket[i].write(m);
				}
			}
			break;
		case 11: {
			// b slot, b qty: those units into the player's pocket (-6 sub 2); b slot, b what is left.
			int slot = in.readByte(), qty = in.readByte();
			Item it = Items.copy(o.pocket[slot]);
			it.quantity = qty;
			if (!Crafting.give(c, it)) {
				return;
			}
			Items.take(o.pocket, slot, qty);
			m = new Msg().b(11).b(slot).b(o.pocket[slot] == null ? 0 : o.pocket[slot].quantity);
			break;
		}
		case 12:
			o.pocket = java.util.Arrays.copyOf(o.pocket, o.pocket.length + 5);
			m.b(o.pocket.length);
			break;
		default:
			return;
		}
		c.send(-64, m);
	}

	/** One of a servant's slots as -64 sub 5 and 6 read it: b kind, its record (kind 4 without expiry); b -1 = empty. */
	static Msg servantSlot(Msg m, Item it) {
		if (it == null) {
			return m.b(-1);
		}
		if (it.kind == 4) {
			return m.b(4).s(it.id).u(it.name).b(it.itemType).u(it.description).b(it.stars).b(it.quantity).z(it.locked).img(it.img);
		}
		it.write(m.b(it.kind));
		return m;
	}

	/** -67 sub 0: the statues (every character, 10 at most), own look or the one last set. */
	static Msg statues(World w) {
		Msg m = new Msg().b(0).z(false);
		int n = 0;
		for (Player p : w.accounts.values()) {
			if (p.gender >= 0 && n++ < 10) {
				int[] look = p.statueLook != null ? p.statueLook : new int[] { p.leg, p.body, p.hair, p.glasses };
				m.i(p.userID).u(p.name).b(p.statueDir).b(look[0]).b(look[1]).b(look[2]).b(look[3]).b(p.gender).b(0).s(p.lv);
			}
		}
		return m;
	}

	/** -67: b 1, i userId, b dir turn the statue (no reply); b 2, i userId take on the current look. */
	static void statue(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		in.readInt();
		if (type == 1) {
			p.statueDir = in.readByte();
			return;
		}
		p.statueLook = new int[] { p.leg, p.body, p.hair, p.glasses };
		Msg m = new Msg().b(2).i(p.userID).b(p.leg).b(p.body).b(p.hair).b(p.glasses);
		c.send(-67, m);
		c.sendToOthers(-67, m);
	}
}
