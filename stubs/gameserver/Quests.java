package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server: quests, information and events (jobs J33 quests and the
 * tutorial, J34 the calendar and events, J35 the diary). The quest board holds three quests of a
 * small table; a quest handed in or cancelled makes room for the next one, which waits QUEST_WAIT
 * hours unless skipped for SKIP_DINA dina.
 */
final class Quests {

	/** A quest: id, rewards and the goods to bring (quantity = how many). */
	record Quest(int id, int exp, int gold, Item... needs) {
	}

	static final Quest[] QUESTS = {
			new Quest(0, 20, 100, need(3, 0, "Cà chua", 5)),
			new Quest(1, 30, 150, need(3, 1, "Bắp cải", 3), need(3, 5, "Lúa mì", 2)),
			new Quest(2, 50, 300, need(2, 0, "Salad rau", 1)),
			new Quest(3, 40, 200, need(3, 3, "Ngô", 4)) };
	static final int QUEST_WAIT = 3, SKIP_DINA = 1;

	/** Events of the month (-19): name, first and last day, text. */
	static final String[][] EVENTS = {
			{ "Lễ hội hoa", "3", "5", "Trồng hoa nhận quà.\nMỗi bó hoa đổi một phần quà." },
			{ "Hội chợ làng Gió", "20", "21", "Khu chợ mở cả ngày." } };

	static void register(GameServer s) {
		s.onSub(-23, 4, (c, in) -> board(c));
		s.onSub(-23, 1, Quests::skip);
		s.onSub(-23, 2, Quests::handIn);
		s.onSub(-23, 5, Quests::cancel);
		s.onSub(-11, 13, (c, in) -> c.player().tutorial = in.readByte());
		s.onSub(-19, 0, Quests::calendar);
		s.onSub(-19, 1, Quests::event);
		s.on(-17, Quests::diary);
	}

	static Item need(int kind, int id, String name, int qty) {
		Item it = new Item(kind, id, name);
		it.quantity = qty;
		return it;
	}

	/** How many of like (kind and id) the pocket holds. */
	static int have(Player p, Item like) {
		int n = 0;
		for (Item it : p.pocket) {
			if (it != null && it.kind == like.kind && it.id == like.id) {
				n += it.quantity;
			}
		}
		return n;
	}

	/** The board position of the quest with this id, -1 if none. */
	static int index(Player p, int id) {
		for (int i = 0; i < p.quests.length; i++) {
			if (p.quests[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/** b time, b id, i exp, i gold, b n, n×{u name, u have/need, z done, s produce id (-1: then an image)}. */
	static Msg write(Msg m, Player p, int i) {
		Quest q = QUESTS[p.quests[i]];
		m.b(p.questTime[i]).b(q.id()).i(q.exp()).i(q.gold()).b(q.needs().length);
		for (Item n : q.needs()) {
			int have = Math.min(have(p, n), n.quantity);
			m.u(n.name).u(have + "/" + n.quantity).z(have == n.quantity);
			if (n.kind == 3) {
				m.s(n.id);
			} else {
				m.s(-1).img(null);
			}
		}
		return m;
	}

	/** -23 sub 4: every quest on the board. */
	static void board(Client c) {
		Msg m = new Msg().b(4);
		for (int i = 0; i < c.player().quests.length; i++) {
			write(m, c.player(), i);
		}
		c.send(-23, m);
	}

	/** -23 sub 1 b id: the wait is over for SKIP_DINA dina (-11 sub 4): -23 sub 1 b id. */
	static void skip(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int id = in.readByte();
		if (p.money[1] < SKIP_DINA) {
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return;
		}
		p.money[1] -= SKIP_DINA;
		p.questTime[index(p, id)] = -1;
		c.send(-11, new Msg().b(4).i(p.money[1]));
		c.send(-23, new Msg().b(1).b(id));
	}

	/** -23 sub 2 b id: the goods are given (-11 sub 15), the rewards paid (-11 sub 2, 3), the next quest comes: -23 sub 2. */
	static void handIn(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int i = index(p, in.readByte());
		Quest q = QUESTS[p.quests[i]];
		for (Item n : q.needs()) {
			if (have(p, n) < n.quantity) {
				c.send(-3, new Msg().u("Bạn chưa hoàn thành nhiệm vụ"));
				return;
			}
		}
		Msg counts = new Msg().b(15);
		for (Item n : q.needs()) {
			int left = n.quantity;
			for (int s = 0; s < p.pocket.length && left > 0; s++) {
				Item it = p.pocket[s];
				if (it != null && it.kind == n.kind && it.id == n.id) {
					int take = Math.min(left, it.quantity);
					Items.take(p.pocket, s, take);
					left -= take;
					counts.b(p.pocket[s] == null ? 0 : p.pocket[s].quantity).b(s);
				}
			}
		}
		c.send(-11, counts);
		p.exp += q.exp();
		p.money[0] += q.gold();
		c.send(-11, new Msg().b(2).i(p.exp));
		c.send(-11, new Msg().b(3).i(p.money[0]));
		next(p, i);
		c.send(-23, write(new Msg().b(2), p, i));
	}

	/** -23 sub 5 b id: the quest is dropped for the next one: -23 sub 5. */
	static void cancel(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int i = index(p, in.readByte());
		next(p, i);
		c.send(-23, write(new Msg().b(5), p, i));
	}

	/** Board position i takes the next quest of the table that is not on the board; it waits QUEST_WAIT. */
	static void next(Player p, int i) {
		int id = p.quests[i];
		do {
			id = (id + 1) % QUESTS.length;
		} while (index(p, id) >= 0);
		p.quests[i] = id;
		p.questTime[i] = QUEST_WAIT;
	}

	/** -19 sub 0: b birth day, b birth season, b wedding day (-1 none), b its season, b today, {u event, b from, b to}*. */
	static void calendar(Client c, DataInputStream in) {
		Player p = c.player();
		Msg m = new Msg().b(0).b(p.birthday).b(p.season).b(-1).b(0).b(c.world.day);
		for (String[] e : EVENTS) {
			m.u(e[0]).b(Integer.parseInt(e[1])).b(Integer.parseInt(e[2]));
		}
		c.send(-19, m);
	}

	/** -19 sub 1 b day: -19 sub 1 u the text of the event on that day. */
	static void event(Client c, DataInputStream in) throws IOException {
		int day = in.readByte();
		for (String[] e : EVENTS) {
			if (day >= Integer.parseInt(e[1]) && day <= Integer.parseInt(e[2])) {
				c.send(-19, new Msg().b(1).u(e[3]));
				return;
			}
		}
	}

	/** -17 b kind (0 farm, 1 trade, 2 family actions, 3 family members, 4 gifts): {u entry}*. */
	static void diary(Client c, DataInputStream in) throws IOException {
		Msg m = new Msg();
		for (String s : c.player().diary.get(in.readByte())) {
			m.u(s);
		}
		c.send(-17, m);
	}
}
