package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server: account and session requests (jobs J1 log in, J2 create a
 * character, J3 log out).
 */
final class Login {

	static void register(GameServer s) {
		s.on(-1, Login::autoLogin);
		s.on(-82, Login::socialLogin);
		s.on(-5, Login::createCharacter);
		s.on(-86, Login::logout);
	}

	/** -1: u stored id, u version, s w, s h, b platform, u device. Unknown id: -83. */
	static void autoLogin(Client c, DataInputStream in) throws IOException {
		Player p = c.world.account(in.readUTF());
		if (p == null) {
			c.send(-83, new Msg());
			return;
		}
		login(c, p);
	}

	/** -82: u token, then as -1. An unknown token opens a new account without a character. */
	static void socialLogin(Client c, DataInputStream in) throws IOException {
		String token = in.readUTF();
		Player p = c.world.account(token);
		if (p == null) {
			p = c.world.newAccount(token);
		}
		login(c, p);
	}

	/** -5: u name, b gender, b birthday, b season. Answered by -1, the map and the tutorial's first cut-scene (-11 sub 13), or -3 if the name is taken. */
	static void createCharacter(Client c, DataInputStream in) throws IOException {
		String name = in.readUTF();
		Player o = c.world.byName(name);
		if (o != null && o != c.player()) {
			c.send(-3, new Msg().u("Tên nhân vật đã có người dùng"));
			return;
		}
		login(c, c.world.createCharacter(c.player().socialId, name, in.readByte(), in.readByte(), in.readByte()));
		c.send(-11, new Msg().b(13).b(0));
	}

	/** -86: the client reads nothing and disconnects itself. */
	static void logout(Client c, DataInputStream in) {
		c.send(-86, new Msg());
	}

	/** -1; with a character, the own farm follows: -8, -2, -6 sub 0 pocket, -11 sub 1 clock, -15 sub 2 friends, -16 sub 2 mail if any. */
	static void login(Client c, Player p) {
		c.player = p;
		c.send(-1, loginMsg(p));
		if (p.gender < 0) {
			return;
		}
		Maps.home(p);
		Maps.enter(c);
		c.send(-6, pocket(p));
		c.send(-11, clock(c.world));
		Events.login(c);
		c.send(-15, Social.friends(c.world, p));
		if (!p.notices.isEmpty() || !p.requests.isEmpty()) {
			c.send(-16, Social.mailList(p));
		}
	}

	static Msg loginMsg(Player p) {
		Msg m = new Msg().i(p.userID).u(p.name).u(p.famName);
		if (!p.famName.isEmpty()) {
			m.b(p.famIcon).b(p.famRole);
		}
		m.b(p.gender).s(p.lv).b(p.ring).b(p.speed).s(p.health).s(p.maxHealth).i(p.exp).i(p.maxExp)
				.i(p.money[0]).i(p.money[1]).b(p.maxPocket).b(p.pocket.length);
		for (Item it : p.worn) {
			equipment(m, 0, it);
		}
		equipment(m, 4, p.carried);
		m.b(p.leg).b(p.body).b(p.hair).b(p.glasses);
		for (int t : p.tools) {
			m.b(t);
		}
		m.z(p.petName != null);
		if (p.petName != null) {
			m.u(p.petName).b(p.petId).b(p.petImgId).z(p.petHungry);
			if (!p.petHungry) {
				m.s(p.petMinutesToHungry);
			}
			m.s(p.petMinutesToDig);
		}
		if (p.gender == -1) {
			for (short[] parts : World.PARTS) {
				for (short v : parts) {
					m.s(v);
				}
			}
		}
		return m;
	}

	/** One equipment entry: b kind (0 clothes, 4 item), its record; -1 = empty. */
	static void equipment(Msg m, int kind, Item it) {
		if (it == null) {
			m.b(-1);
			return;
		}
		m.b(kind);
		it.write(m);
	}

	/** -6 sub 0: {b slot, b kind, record}* for every filled pocket slot. */
	static Msg pocket(Player p) {
		Msg m = new Msg().b(0);
		for (int i = 0; i < p.pocket.length; i++) {
			if (p.pocket[i] != null) {
				m.b(i).b(p.pocket[i].kind);
				p.pocket[i].write(m);
			}
		}
		return m;
	}

	/** -11 sub 1: season, weekday, day, hour, minute, weather, wind. */
	static Msg clock(World w) {
		return new Msg().b(1).b(w.season).b(w.weekday).b(w.day).b(w.hour).b(w.minute).b(w.weather).b(w.wind);
	}
}
