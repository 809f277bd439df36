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

	/**
	 * The choices of an NPC's menu (-24), by choice id: every NPC talks and takes a message; the
	 * village chief (100) also opens the wheel, the zodiac gacha and the race track, and Bà Tư (101)
	 * the dating, servant and family forms, screens the client never asks for itself.
	 */
	static final String[] CHOICES = { "Trò chuyện", "Gửi lời nhắn", "Vòng quay may mắn", "Cung hoàng đạo", "Đua ngựa",
			"Ghép đôi", "Thuê osin", "Lập gia tộc" };
	static final int CHIEF = 100, MATCHMAKER = 101;
	/** Seconds from opening the race track to the race. */
	static final int RACE_DELAY = 30;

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
		int id = c.player().npcTalk = 100 + in.readByte();
		Msg m = new Msg();
		for (int i = 0; i < CHOICES.length; i++) {
			if (i < 2 || id == CHIEF && i < 5 || id == MATCHMAKER && i >= 5) {
				m.b(i).u(CHOICES[i]);
			}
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
		case 2:
			Events.openWheel(c);
			break;
		case 3:
			Events.openGacha(c);
			break;
		case 4:
			Events.openRace(c);
			Thread race = new Thread(() -> {
				try {
					Thread.sleep(RACE_DELAY * 1000L);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (c.world) {
					Events.race(c);
				}
			});
			race.setDaemon(true);
			race.start();
			break;
		case 5:
			Social.offerDating(c);
			break;
		case 6:
			Social.offerServants(c);
			break;
		case 7:
			Family.offerCreate(c);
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
