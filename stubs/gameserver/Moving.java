package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server: moving around (jobs J5 walk and see other players, J6 travel
 * between maps and zones, J7 restore health). The players on one map instance (map id, owner, zone)
 * see each other: they are told when one comes, goes or moves.
 */
final class Moving {

	/** Where a player stands on entering a map, by map id (pixels); 14 is no map. */
	static final int[][] SPAWN = { { 84, 192 }, { 300, 228 }, { 84, 180 }, { 348, 372 }, { 240, 348 }, { 120, 240 },
			{ 276, 276 }, { 84, 192 }, { 240, 348 }, { 276, 276 }, { 245, 125 }, { 492, 348 }, { 444, 348 },
			{ 276, 180 }, { 0, 0 }, { 180, 228 } };

	/** Zones of a public map (-21 sub 0), and the players a zone holds before it shows full. */
	static final int ZONES = 9, ZONE_SIZE = 20;

	/** Game minutes per health point regained, awake and lying in the bed. */
	static final int REGEN_AWAKE = 28, REGEN_ASLEEP = 7;

	/** The Dina a full refill of health costs, and its yes/no dialog id (-39). */
	static final int REFILL_DINA = 2, REFILL_DIALOG = 1;

	static void register(GameServer s) {
		s.on(-52, Moving::move);
		s.onSub(-7, 2, Moving::setXY);
		s.onSub(-7, 3, Moving::sleep);
		s.on(-8, Moving::changeMap);
		s.onSub(-21, 0, Moving::zones);
		s.onSub(-21, 1, Moving::changeZone);
		s.onSub(-11, 0, Moving::outOfHealth);
		s.onClose(c -> {
			if (c.player() != null) {
				leave(c);
			}
		});
	}

	/** -52: s x, or -y; passed on to the others as -52 i userId, s value. */
	static void move(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int v = in.readShort();
		if (v >= 0) {
			p.x = v;
		} else {
			p.y = -v;
		}
		c.sendToOthers(-52, new Msg().i(p.userID).s(v));
	}

	/** -7 sub 2: s x, s y, sent when the first other player shows up; passed on as -7 sub 2 i userId, s x, s y. */
	static void setXY(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		p.x = in.readShort();
		p.y = in.readShort();
		c.sendToOthers(-7, new Msg().b(2).i(p.userID).s(p.x).s(p.y));
	}

	/** -7 sub 3: lies down in the bed or gets up; -7 sub 3 i userId, b 0 lying / 1 up, and to the player the regen minutes. */
	static void sleep(Client c, DataInputStream in) {
		Player p = c.player();
		p.asleep = !p.asleep;
		int outcome = p.asleep ? 0 : 1;
		c.sendToOthers(-7, new Msg().b(3).i(p.userID).b(outcome));
		c.send(-7, new Msg().b(3).i(p.userID).b(outcome).b(p.asleep ? REGEN_ASLEEP : REGEN_AWAKE));
	}

	/**
	 * -8: b mapId, then i the owner of the instance (own farm, house, basement; a friend's farm; the
	 * partner's love garden); the other maps are shared (owner 0).
	 */
	static void changeMap(Client c, DataInputStream in) throws IOException {
		int mapId = in.readByte();
		go(c, mapId, in.available() >= 4 ? in.readInt() : 0);
	}

	/** Takes the player off its map and puts it on mapId of owner, zone 0, at the map's spawn point. */
	static void go(Client c, int mapId, int owner) {
		Player p = c.player();
		leave(c);
		p.mapId = mapId;
		p.mapOwner = owner;
		p.zone = 0;
		p.x = SPAWN[mapId][0];
		p.y = SPAWN[mapId][1];
		arrive(c);
	}

	/** -7 sub 1 to the others on the player's map. */
	static void leave(Client c) {
		c.sendToOthers(-7, new Msg().b(1).i(c.player().userID));
	}

	/** The map to the player, then -7 sub 0 (the player's record) to the others there. */
	static void arrive(Client c) {
		Maps.enter(c);
		Msg m = new Msg().b(0);
		Maps.writeChar(m, c.player());
		c.sendToOthers(-7, m);
	}

	/** -21 sub 0: -21 b 0, then per zone of the player's map b 0 empty, 1 in use, 2 full. */
	static void zones(Client c, DataInputStream in) {
		Player p = c.player();
		int[] count = new int[ZONES];
		for (Client o : c.world.online) {
			Player q = o.player();
			if (q != null && q.mapId == p.mapId && q.mapOwner == p.mapOwner && q.zone < ZONES) {
				count[q.zone]++;
			}
		}
		Msg m = new Msg().b(0);
		for (int n : count) {
			m.b(n == 0 ? 0 : n < ZONE_SIZE ? 1 : 2);
		}
		c.send(-21, m);
	}

	/** -21 sub 1: b zone; the map again (-8) in that zone. */
	static void changeZone(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int zone = in.readByte();
		leave(c);
		p.zone = zone;
		arrive(c);
	}

	/** -11 sub 0: the player has too little health for an action; offers a refill for Dina (-39). */
	static void outOfHealth(Client c, DataInputStream in) {
		c.send(-39, new Msg().b(REFILL_DIALOG).u("Bạn đã hết sức khỏe. Dùng " + REFILL_DINA + " Dina để hồi phục đầy sức khỏe?"));
	}

	/** Yes to the refill: full health (-11 sub 0) and the Dina left (-11 sub 4), or -3 without the Dina. */
	static void refill(Client c) {
		Player p = c.player();
		if (p.money[1] < REFILL_DINA) {
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return;
		}
		p.money[1] -= REFILL_DINA;
		p.health = p.maxHealth;
		c.send(-11, new Msg().b(0).s(p.health).b(0));
		c.send(-11, new Msg().b(4).i(p.money[1]));
	}
}
