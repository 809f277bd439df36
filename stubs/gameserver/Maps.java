package gameserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server: putting a player on a map. -8 CHANGE_MAP (position, the other
 * players there, map header, NPCs) and what the map needs right after it (-2 garden data on the farm).
 */
final class Maps {

	/** One NPC -8 shows: id in the map file, name, look, sprite height, idle line. */
	record Npc(int id, String name, int leg, int body, int hair, int h, String chat) {
	}

	/**
	 * NPCs that -8 lists per map id. The client shows an NPC with id 0..99 only when it is listed here,
	 * and each one listed must be in that map's file. Per-map lists go in the static block below.
	 */
	static final Map<Integer, Npc[]> NPCS = new HashMap<>();

	static {
		// one line per map, e.g. NPCS.put(1, new Npc[] { new Npc(20, "name", 0, 0, 0, 40, "idle line") });
	}

	/** Where a player stands on entering its own farm (the spot the client uses on map 0). */
	static final int FARM_X = 84, FARM_Y = 192;

	/** Puts p on its own farm. */
	static void home(Player p) {
		p.mapId = 0;
		p.mapOwner = p.userID;
		p.zone = 0;
		p.x = FARM_X;
		p.y = FARM_Y;
	}

	static String name(int mapId) {
		switch (mapId) {
		case 0:
			return "Nông trại";
		case 1:
			return "Làng";
		case 3:
			return "Rừng";
		case 4:
			return "Nhà";
		case 6:
		case 9:
			return "Tầng hầm";
		case 7:
			return "Nông trại gia tộc";
		case 8:
			return "Nhà gia tộc";
		case 11:
			return "Vườn tình yêu";
		case 12:
			return "Đám cưới";
		case 13:
			return "Hầm mỏ";
		}
		return "";
	}

	/** Sends -8 for the map the player's fields name, then what that map needs. */
	static void enter(Client c) {
		Player p = c.player();
		Msg m = new Msg().s(p.x).s(p.y);
		List<Client> others = c.others();
		m.b(others.size());
		for (Client o : others) {
			writeChar(m, o.player());
		}
		m.i(p.mapOwner).b(p.mapId).u(name(p.mapId)).b(p.zone);
		Npc[] npcs = NPCS.getOrDefault(p.mapId, new Npc[0]);
		m.b(npcs.length);
		for (Npc n : npcs) {
			m.b(n.id()).u(n.name()).b(n.leg()).b(n.body()).b(n.hair()).b(n.h()).u(n.chat());
		}
		c.send(-8, m);
		// Family farm (7) and love garden (11) also need -2, the basement (6, 9) -33: their jobs add them.
		if (p.mapId == 0) {
			c.send(-2, garden(c.world.byId(p.mapOwner), p.mapId));
		}
	}

	/** CHAR_RECORD: another player as -8 and -7 sub 0 list it. */
	static void writeChar(Msg m, Player p) {
		m.i(p.userID).u(p.name).u(p.famName);
		if (!p.famName.isEmpty()) {
			m.b(p.famIcon).b(p.famRole);
		}
		m.s(p.lv).b(p.ring).b(p.speed).s(p.x).s(p.y).b(p.leg).b(p.body).b(p.hair).b(p.glasses).b(p.gender);
		// standing (act 8), no rod, no effect
		m.b(8).b(-1).b(0);
		m.z(p.petName != null);
		if (p.petName != null) {
			m.u(p.petName).b(p.petImgId);
		}
	}

	/** -2 GET_GARDEN_DATA of owner's farm: growth table of the crops planted, plots, then (not on map 11) animals. */
	static Msg garden(Player owner, int mapId) {
		Msg m = new Msg().i(owner.userID).u(owner.name);
		Map<Integer, Plot> crops = new LinkedHashMap<>();
		for (Plot pl : owner.plots) {
			if (pl.type == 1 && pl.cropId > -1) {
				crops.putIfAbsent(pl.cropId, pl);
			}
		}
		m.b(crops.size());
		for (Plot pl : crops.values()) {
			m.b(pl.cropId).s(pl.stageMinutes[0]).s(pl.stageMinutes[1]).s(pl.stageMinutes[2]).b(pl.cropKind);
		}
		m.b(owner.plots.size());
		for (Plot pl : owner.plots) {
			pl.write(m);
		}
		if (mapId == 11) {
			return m;
		}
		m.z(owner.windmill).z(owner.barnMax).z(owner.coopMax).b(owner.animals.size());
		for (Animal a : owner.animals) {
			a.write(m);
		}
		return m.z(owner.pondHungry);
	}
}
