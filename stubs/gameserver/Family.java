package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in game server: a family (FAM) and its requests, -40 FAM and -42 family storage
 * (job J29). Members are players whose famName is the family's name; their famRole is their rank.
 */
public final class Family {

	public final int id = ++Social.lastId;
	final String name;
	final int icon;
	String slogan, notice = "";
	int level = 1, points, maxSlots = 20;
	final List<Integer> members = new ArrayList<>();
	final List<Integer> noChat = new ArrayList<>();
	/** Join requests, answered from the notice board through -16. */
	final List<Social.Request> requests = new ArrayList<>();
	/** Storage: its length is the open slots; null = empty; ids[i] is the stored item's id. */
	Item[] storage = new Item[5];
	int[] ids = new int[5];

	Family(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	static void register(GameServer s) {
		s.on(-40, Family::fam);
		s.on(-42, Family::storage);
	}

	static Family of(World w, Player p) {
		return named(w, p.famName);
	}

	static Family named(World w, String name) {
		for (Family f : w.families) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** Opens the create form (-40 sub 0, empty): what a server NPC offers. */
	public static void offerCreate(Client c) {
		c.send(-40, new Msg().b(0));
	}

	/** -40 sub 1: the families whose name holds text (all for ""). */
	static void search(Client c, String text) {
		Msg m = new Msg().b(1);
		for (Family f : c.world.families) {
			if (f.name.contains(text)) {
				m.i(f.id).u(f.name).b(f.level);
			}
		}
		c.send(-40, m);
	}

	/** -40 sub 2: the members of c's family, for its management screen. */
	static void members(Client c) {
		Family f = of(c.world, c.player());
		Msg m = new Msg().b(2).b(f.maxSlots).i(f.points);
		for (int id : f.members) {
			Player q = c.world.byId(id);
			m.u(q.name).i(id).b(Social.online(c.world, id) != null ? 0 : 1).b(q.famRole).z(false).z(!f.noChat.contains(id)).i(0).i(0);
		}
		c.send(-40, m);
	}

	/** -40 sub 0 with the player's family, to c and the others on its map. */
	static Msg famOf(Player q) {
		return new Msg().b(0).i(q.userID).u(q.famName).b(q.famIcon).b(q.famRole);
	}

	/** Takes q into f (a request accepted by an officer c). */
	static void join(Client c, Family f, Player q) {
		q.famName = f.name;
		q.famIcon = f.icon;
		q.famRole = 0;
		f.members.add(q.userID);
		c.send(-40, famOf(q));
		Social.notice(c.world, q, "Bạn đã được nhận vào FAM " + f.name);
	}

	/**
	 * -40: b 0, u name, b badge, [u slogan] create; b 1, u name search; b 3, i userId expel; b 4,
	 * i userId, z canChat, b role rights; b 5 notice board; b 6, i famId ask to join; b 7, u text notice.
	 */
	static void fam(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int type = in.readByte();
		Family f = of(c.world, p);
		switch (type) {
		case 0: {
			String name = in.readUTF();
			int icon = in.readByte();
			if (f != null || named(c.world, name) != null) {
				c.send(-3, new Msg().u(f != null ? "Bạn đã có FAM" : "Tên FAM đã có người dùng"));
				return;
			}
			f = new Family(name, icon);
			f.slogan = in.available() > 0 ? in.readUTF() : "";
			c.world.families.add(f);
			f.members.add(p.userID);
			p.famName = name;
			p.famIcon = icon;
			p.famRole = 2;
			c.send(-40, famOf(p));
			c.sendToOthers(-40, famOf(p));
			return;
		}
		case 1:
			search(c, in.readUTF());
			return;
		case 3: {
			Player q = c.world.byId(in.readInt());
			f.members.remove((Integer) q.userID);
			q.famName = "";
			q.famRole = 0;
			c.send(-40, new Msg().b(3).i(q.userID));
			Social.notice(c.world, q, "Bạn đã bị mời ra khỏi FAM " + f.name);
			return;
		}
		case 4: {
			Player q = c.world.byId(in.readInt());
			boolean chat = in.readBoolean();
			q.famRole = in.readByte();
			f.noChat.remove((Integer) q.userID);
			if (!chat) {
				f.noChat.add(q.userID);
			}
			c.send(-40, new Msg().b(4).i(q.userID).z(chat).b(q.famRole));
			return;
		}
		case 5: {
			Msg m = new Msg().b(5);
			if (f != null) {
				m.u(f.notice);
				for (Social.Request r : p.famRole > 0 ? f.requests : List.<Social.Request>of()) {
					m.i(r.id).u(r.text);
				}
			}
			c.send(-40, m);
			return;
		}
		case 6: {
			int id = in.readInt();
			for (Family g : c.world.families) {
				if (g.id == id && f == null) {
					g.requests.add(new Social.Request(p, p.name + " xin gia nhập FAM", g));
					c.send(-3, new Msg().u("Đã gửi yêu cầu gia nhập FAM " + g.name));
				}
			}
			return;
		}
		case 7:
			f.notice = in.readUTF();
			c.send(-40, new Msg().b(7).u(f.notice));
			return;
		}
	}

	/** One storage slot as -42 sub 1 and 4 list it: b slot, b kind, i id, i price, record. */
	void slot(Msg m, int i) {
		m.b(i).b(storage[i].kind).i(ids[i]).i(0);
		storage[i].write(m);
	}

	/**
	 * -42: b 1 open; b 0 enlarge; b 2, b pocket slot, b qty deposit; b 3, i id, b qty withdraw;
	 * b 5, i id delete.
	 */
	static void storage(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		Family f = of(c.world, p);
		int type = in.readByte();
		switch (type) {
		case 1: {
			Msg m = new Msg().b(1).i(f.points).b(f.maxSlots).b(f.storage.length);
			for (int i = 0; i < f.storage.length; i++) {
				if (f.storage[i] != null) {
					f.slot(m, i);
				}
			}
			c.send(-42, m);
			return;
		}
		case 0:
			f.storage = java.util.Arrays.copyOf(f.storage, Math.min(f.maxSlots, f.storage.length + 5));
			f.ids = java.util.Arrays.copyOf(f.ids, f.storage.length);
			c.send(-42, new Msg().b(0).b(f.storage.length));
			return;
		case 2: {
			int slot = in.readByte(), qty = in.readByte();
			Item it = p.pocket[slot];
			int i = 0;
			while (i < f.storage.length && f.storage[i] != null) {
				i++;
			}
			if (it == null || qty > it.quantity || i == f.storage.length) {
				c.send(-3, new Msg().u("Kho FAM đã đầy"));
				return;
			}
			Item s = new Item(it.kind, it.id, it.name);
			s.iconId = it.iconId;
			s.description = it.description;
			s.wornSlot = it.wornSlot;
			s.gender = it.gender;
			s.expiry = it.expiry;
			s.itemType = it.itemType;
			s.img = it.img;
			s.quantity = qty;
			f.storage[i] = s;
			f.ids[i] = ++Social.lastId;
			it.quantity -= qty;
			if (it.quantity == 0) {
				p.pocket[slot] = null;
			}
			Msg m = new Msg().b(4);
			f.slot(m, i);
			c.send(-42, m);
			c.send(-11, new Msg().b(15).b(it.quantity).b(slot));
			c.send(-42, new Msg().b(2));
			return;
		}
		case 3:
		case 5: {
			int id = in.readInt();
			int i = 0;
			while (f.ids[i] != id || f.storage[i] == null) {
				i++;
			}
			if (type == 5) {
				f.storage[i] = null;
				c.send(-42, new Msg().b(5).i(id));
				return;
			}
			int qty = in.readByte();
			Item out = Items.copy(f.storage[i]);
			out.quantity = qty;
			if (!Crafting.give(c, out)) {
				return;
			}
			Items.take(f.storage, i, qty);
			Msg m = new Msg().b(4);
			if (f.storage[i] == null) {
				m.b(i).b(-1);
			} else {
				f.slot(m, i);
			}
			c.send(-42, m);
			c.send(-42, new Msg().b(3));
			return;
		}
		}
	}
}
