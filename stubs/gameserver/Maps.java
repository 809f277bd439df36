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
		NPCS.put(0, new Npc[] { new Npc(21, "Máy bán hàng", -1, -1, -1, 50, "") });
		NPCS.put(1, new Npc[] { new Npc(100, "Trưởng làng", 1, 0, 0, 40, "Chào mừng đến làng!"), new Npc(101, "Bà Tư", 0, 0, 0, 40, ""),
				new Npc(27, "Hướng dẫn viên", 0, 0, 0, 40, "Hãy chăm chỉ làm vườn nhé!"), new Npc(1, "Cửa hàng hạt giống", 0, 0, 0, 40, ""),
				new Npc(2, "Cửa hàng quần áo", 0, 0, 0, 40, ""), new Npc(3, "Cửa hàng thức ăn", 1, 0, 0, 40, ""),
				new Npc(4, "Cửa hàng vật nuôi", 1, 0, 0, 40, "") });
		NPCS.put(2, new Npc[] { new Npc(0, "Chợ", 0, 0, 0, 40, ""), new Npc(5, "Cửa hàng dụng cụ", 1, 0, 0, 40, ""),
				new Npc(6, "Cửa hàng nội thất", 0, 0, 0, 40, ""), new Npc(17, "Thợ rèn", 1, 0, 0, 40, "") });
		NPCS.put(3, new Npc[] { new Npc(8, "Cửa hàng câu cá", 1, 0, 0, 40, ""), new Npc(102, "Ông lão câu cá", 1, 0, 0, 40, "") });
		NPCS.put(12, new Npc[] { new Npc(110, "Cha xứ", 1, 0, 0, 40, "") });
		NPCS.put(13, new Npc[] { new Npc(103, "Thợ mỏ", 1, 0, 0, 40, "") });
		NPCS.put(15, new Npc[] { new Npc(104, "Người giữ tượng", 0, 0, 0, 40, "") });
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
		// Farm maps need -2, the basement -33. The love garden is the partner's (the owner the client
		// names); the family farm has no owner here, so it shows the player's own plots.
		if (p.mapId == 0) {
			c.send(-2, garden(c.world.byId(p.mapOwner), p.mapId));
			Farming.fieldItems(c);
		} else if (p.mapId == 6 || p.mapId == 9) {
			c.send(-33, Farming.basement(c.world.byId(p.mapOwner)));
		} else if (p.mapId == 7 || p.mapId == 11) {
			c.send(-2, garden(p.mapId == 11 ? c.world.byId(p.mapOwner) : p, p.mapId));
		}
		Animals.arrive(c);
		Social.entered(c);
		Events.arrive(c);
		Shops.arrive(c);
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
