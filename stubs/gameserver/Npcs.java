package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server: talking to the NPCs the server names (ids 100+) and the answers to
 * its dialogs (job J45): a menu (-24), yes/no (-39), text input (-14) and links (-31).
 */
final class Npcs {

	/** The game's page that the menu's "Fanpage" opens (-70 answered by -31; a stand-in address). */
	static final String HOME_PAGE = "https://example.com/windyvillage";

	/** The choices of an NPC's menu (-24), by choice id. */
	static final String[] CHOICES = { "Trò chuyện", "Gửi lời nhắn" };

	static void register(GameServer s) {
		s.onSub(-12, 0, Npcs::talk);
		s.onSub(-12, 1, Npcs::marriage);
		s.on(-24, Npcs::choice);
		s.on(-39, Npcs::yesNo);
		s.on(-14, Npcs::input);
		s.on(-70, (c, in) -> c.send(-31, new Msg().u("Mở fanpage của trò chơi?").u(HOME_PAGE)));
	}

	/** -12 sub 0: b id - 100 of the NPC tapped; its menu (-24 {b choice, u caption}*). */
	static void talk(Client c, DataInputStream in) throws IOException {
		c.player().npcTalk = 100 + in.readByte();
		Msg m = new Msg();
		for (int i = 0; i < CHOICES.length; i++) {
			m.b(i).u(CHOICES[i]);
		}
		c.send(-24, m);
	}

	/** -12 sub 1: b IDNPC of the bookshelf; the marital status as -12 u text. */
	static void marriage(Client c, DataInputStream in) {
		c.send(-12, new Msg().u(c.player().ring != -1 ? "Bạn đã kết hôn." : "Bạn chưa kết hôn."));
	}

	/** -24: b choice, u caption, of the last NPC talked to: its words (-12) or a text box (-14). */
	static void choice(Client c, DataInputStream in) throws IOException {
		Maps.Npc n = npc(c.player());
		switch (in.readByte()) {
		case 0:
			c.send(-12, new Msg().u(n.name() + ": " + (n.chat().isEmpty() ? "Chào " + c.player().name + "!" : n.chat())));
			break;
		case 1:
			c.send(-14, new Msg().b(0).u("Lời nhắn cho " + n.name()).b(50));
			break;
		}
	}

	/** -14: b input type, u text; type 0 is the message to an NPC, acknowledged with -3. */
	static void input(Client c, DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			c.send(-3, new Msg().u(npc(c.player()).name() + " đã nhận lời nhắn: " + in.readUTF()));
		}
	}

	/** -39: b dialog id, z yes. */
	static void yesNo(Client c, DataInputStream in) throws IOException {
		int id = in.readByte();
		if (in.readBoolean() && id == Moving.REFILL_DIALOG) {
			Moving.refill(c);
		}
	}

	/** The NPC the player last talked to, on its map. */
	static Maps.Npc npc(Player p) {
		for (Maps.Npc n : Maps.NPCS.getOrDefault(p.mapId, new Maps.Npc[0])) {
			if (n.id() == p.npcTalk) {
				return n;
			}
		}
		return new Maps.Npc(p.npcTalk, "", -1, -1, -1, 0, "");
	}
}
