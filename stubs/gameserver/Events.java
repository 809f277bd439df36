package gameserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in game server: information and events (jobs J36 leaderboards, J37 guides,
 * J38 gifts, J39 the lucky wheel and the zodiac gacha, J40 horse-race betting, J41 mining). The wheel,
 * the gacha and the race track are opened by the server (openWheel, openGacha, openRace), the race is
 * run by it (race); nothing in this stand-in decides when, so a caller does. Winnings of the race and
 * full zodiac sets wait among the event gifts.
 */
public final class Events {

	/** An event gift (-7 sub 7): claimed, it pays its gold and EXP. */
	public record EventGift(String name, int gold, int exp, String description) {
	}

	static final Random RANDOM = new Random();

	/** The guides (-38): title, text (lines split at "\n"). */
	static final String[][] GUIDES = {
			{ "Trồng trọt", "Cuốc đất, gieo hạt rồi tưới nước.\nKhi cây chín, thu hoạch và bán nông sản." },
			{ "Chăn nuôi", "Mua vật nuôi ở cửa hàng vật nuôi trong làng.\nCho ăn mỗi ngày để nhận sản phẩm." },
			{ "Hầm mỏ", "Đứng cạnh ô đất đá trong hầm mỏ và bấm đào.\nDùng Dina để làm mới hầm mỏ." } };

	/** Game minutes until the online gift, and the gift. */
	static final int ONLINE_GIFT_MINUTES = 30;

	static Item onlineGift() {
		Item it = new Item(3, 4, "Dâu tây");
		it.description = "Quà online";
		return it;
	}

	/** The lucky wheel: fee in gold per spin and the gold of each prize; the client adds an empty slot (no prize). */
	static final int WHEEL_FEE = 10;
	static final int[] WHEEL_PRIZES = { 20, 50, 100, 200, 500 };

	/** The zodiac gacha: fee in Dina per spin, pieces that make a set, the twelve signs. */
	static final int GACHA_FEE = 5, GACHA_PIECES = 5;
	static final String[] ZODIAC = { "Tí", "Sửu", "Dần", "Mẹo", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi" };

	/** The race: game minutes to bet, gold per ticket, the odds of the six horses, the finish line (x). */
	static final int BET_MINUTES = 5, TICKET_PRICE = 10, FINISH = 552;
	static final int[] ODDS = { 2, 3, 4, 5, 6, 8 };

	/** The mine: cells (rows of 6 on the map), Dina to refill them, what a dig finds. */
	static final int MINE_CELLS = 18, MINE_DINA = 2;

	static Item ore() {
		Item it = new Item(3, 30, "Quặng sắt");
		it.description = "Tìm thấy trong hầm mỏ";
		return it;
	}

	static void register(GameServer s) {
		s.on(-20, Events::top);
		s.on(-38, Events::guide);
		s.onSub(-7, 5, (c, in) -> gifts(c));
		s.onSub(-7, 6, Events::claimGift);
		s.onSub(-7, 7, Events::eventGifts);
		s.onSub(-11, 25, Events::claimOnlineGift);
		s.onSub(-35, 1, Events::spinWheel);
		s.onSub(-89, 0, (c, in) -> openGacha(c));
		s.onSub(-89, 1, Events::spinGacha);
		s.onSub(-50, 1, Events::bet);
		s.onSub(-50, 4, Events::leaveRace);
		s.onSub(-63, 1, Events::dig);
		s.onSub(-63, 2, Events::refillMine);
	}

	/** After a login: the online-gift countdown (-11 sub 25 s minutes). */
	static void login(Client c) {
		c.send(-11, new Msg().b(25).s(ONLINE_GIFT_MINUTES));
	}

	/** What a map needs after -8: the mine's cells on map 13. */
	static void arrive(Client c) {
		if (c.player().mapId == 13) {
			c.send(-63, mine(c.player()));
		}
	}

	/**
	 * -20 b type; -20 b type, then the characters best first: 2 families (their leaders) {i id, u name,
	 * i level}; 5 event {u name, i EXP} after a title and two headers; 6 couples {u name, u name, i love
	 * points}; else {i id, u name, b 0 online / 1 not, i gold for type 0, level for the others}.
	 */
	static void top(Client c, DataInputStream in) throws IOException {
		int type = in.readByte();
		List<Player> list = new ArrayList<>();
		for (Player p : c.world.accounts.values()) {
			if (p.gender >= 0 && (type != 2 || p.famRole == 2) && (type != 6 || p.partner > p.userID)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingInt((Player p) -> type == 0 ? p.money[0] : type == 5 ? p.exp : type == 6 ? p.lovePoints : p.lv).reversed());
		Msg m = new Msg().b(type);
		if (type == 5) {
			m.u("Top sự kiện").u("Nhân vật").u("Điểm");
		}
		for (Player p : list) {
			switch (type) {
			case 2:
				m.i(p.userID).u(p.famName).i(p.lv);
				break;
			case 5:
				m.u(p.name).i(p.exp);
				break;
			case 6:
				m.u(p.name).u(c.world.byId(p.partner).name).i(p.lovePoints);
				break;
			default:
				m.i(p.userID).u(p.name).b(online(c.world, p) ? 0 : 1).i(type == 0 ? p.money[0] : p.lv);
			}
		}
		c.send(-20, m);
	}

	static boolean online(World w, Player p) {
		for (Client o : w.online) {
			if (o.player() == p) {
				return true;
			}
		}
		return false;
	}

	/** -38: no payload, the titles (-38 z false, {u title}*); b index, that guide (-38 z true, u text). */
	static void guide(Client c, DataInputStream in) throws IOException {
		Msg m = new Msg().z(in.available() > 0);
		if (in.available() > 0) {
			m.u(GUIDES[in.readByte()][1]);
		} else {
			for (String[] g : GUIDES) {
				m.u(g[0]);
			}
		}
		c.send(-38, m);
	}

	/** -7 sub 5: the gift box, -7 b 5, b n, n x {b kind, the kind's record without count and lock}. */
	static void gifts(Client c) {
		List<Item> gifts = c.player().gifts;
		Msg m = new Msg().b(5).b(gifts.size());
		for (Item it : gifts) {
			m.b(it.kind);
			switch (it.kind) {
			case 0:
				m.s(it.id).s(it.iconId).u(it.name).b(it.wornSlot).b(it.gender).u(it.description).s(it.expiry).b(it.stars);
				break;
			case 1:
				m.s(it.id).u(it.name).b(it.seedKind).b(it.season).u(it.harvestTimeText).b(it.maxHarvests).b(it.healthCost)
						.s(it.requiredLevel).b(it.stars);
				break;
			case 2:
			case 6:
				m.s(it.id).u(it.name).u(it.description).b(it.stars).img(it.img);
				break;
			case 3:
				m.s(it.id).u(it.name).u(it.description).b(it.stars);
				break;
			case 4:
				m.s(it.id).u(it.name).b(it.itemType).u(it.description).b(it.stars).img(it.img).s(it.expiry);
				break;
			}
		}
		c.send(-7, m);
	}

	/** -7 sub 6 b gift: one of it into the pocket, -7 b 6, b gift, b pocket slot; -3 if the pocket is full. */
	static void claimGift(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int i = in.readByte();
		Item it = p.gifts.get(i);
		int slot = Items.free(p.pocket, it);
		if (slot < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return;
		}
		if (p.pocket[slot] == null) {
			p.pocket[slot] = it;
			it.quantity = 1;
		} else {
			p.pocket[slot].quantity++;
		}
		p.gifts.remove(i);
		c.send(-7, new Msg().b(6).b(i).b(slot));
	}

	/**
	 * -7 sub 7: no more payload, the event gifts (-7 b 7, {u name, i gold, i EXP, u description}*); b gift,
	 * that one claimed: -7 b 9, b gift, then the gold (-11 sub 3) and EXP (-11 sub 2).
	 */
	static void eventGifts(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		if (in.available() == 0) {
			Msg m = new Msg().b(7);
			for (EventGift g : p.eventGifts) {
				m.u(g.name()).i(g.gold()).i(g.exp()).u(g.description());
			}
			c.send(-7, m);
			return;
		}
		int i = in.readByte();
		EventGift g = p.eventGifts.remove(i);
		p.money[0] += g.gold();
		p.exp += g.exp();
		c.send(-7, new Msg().b(9).b(i));
		c.send(-11, new Msg().b(3).i(p.money[0]));
		c.send(-11, new Msg().b(2).i(p.exp));
	}

	/** -11 sub 25, the countdown ran out: the online gift into the gift box, a word (-3), the next countdown. */
	static void claimOnlineGift(Client c, DataInputStream in) {
		c.player().gifts.add(onlineGift());
		c.send(-3, new Msg().u("Bạn nhận được quà online. Hãy mở Quà tặng để nhận."));
		login(c);
	}

	/** Opens the lucky wheel: -35 b 0, b type 0, u fee text, the prizes' images; the client adds the empty slot. */
	public static void openWheel(Client c) {
		Msg m = new Msg().b(0).b(0).u("Phí: " + WHEEL_FEE + " Gold/lượt");
		for (int i = 0; i < WHEEL_PRIZES.length; i++) {
			m.img(png(0xFF000000 | Color.HSBtoRGB(i / (float) WHEEL_PRIZES.length, 0.8f, 0.9f)));
		}
		c.send(-35, m);
	}

	/** -35 sub 1: a spin for the fee; -35 b 1, u result, b slot won (the last = none), then the gold; -3 without the fee. */
	static void spinWheel(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.money[0] < WHEEL_FEE) {
			c.send(-3, new Msg().u("Bạn không đủ Gold"));
			return;
		}
		int win = RANDOM.nextInt(WHEEL_PRIZES.length + 1);
		int prize = win < WHEEL_PRIZES.length ? WHEEL_PRIZES[win] : 0;
		p.money[0] += prize - WHEEL_FEE;
		c.send(-35, new Msg().b(1).u(prize > 0 ? "Chúc mừng! Bạn trúng " + prize + " Gold" : "Chúc bạn may mắn lần sau").b(win));
		c.send(-11, new Msg().b(3).i(p.money[0]));
	}

	/** Opens the zodiac gacha (also -89 sub 0): -89 b 0, i fee, i pieces per set, b 12, 12 x i pieces held. */
	public static void openGacha(Client c) {
		Msg m = new Msg().b(0).i(GACHA_FEE).i(GACHA_PIECES).b(ZODIAC.length);
		for (int n : c.player().gachaPieces) {
			m.i(n);
		}
		c.send(-89, m);
	}

	/**
	 * -89 sub 1: a spin for the fee in Dina; -89 b 1, b sign won, i its pieces now, then the Dina; a
	 * full set goes to the event gifts. -3 without the fee.
	 */
	static void spinGacha(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.money[1] < GACHA_FEE) {
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return;
		}
		p.money[1] -= GACHA_FEE;
		int win = RANDOM.nextInt(ZODIAC.length);
		if (++p.gachaPieces[win] >= GACHA_PIECES) {
			p.gachaPieces[win] -= GACHA_PIECES;
			p.eventGifts.add(new EventGift("Bộ đồ " + ZODIAC[win], 0, 0, "Đủ " + GACHA_PIECES + " mảnh " + ZODIAC[win]));
		}
		c.send(-89, new Msg().b(1).b(win).i(p.gachaPieces[win]));
		c.send(-11, new Msg().b(4).i(p.money[1]));
	}

	/** Opens the race track: -50 b 0, s bet minutes, s ticket price, 6 x b horse, 6 x {b odds, b tickets bet}. */
	public static void openRace(Client c) {
		Msg m = new Msg().b(0).s(BET_MINUTES).s(TICKET_PRICE);
		for (int i = 0; i < 6; i++) {
			m.b(i);
		}
		for (int i = 0; i < 6; i++) {
			m.b(ODDS[i]).b(c.player().raceBets[i]);
		}
		c.send(-50, m);
	}

	/** -50 sub 1, 6 x b tickets: paid in gold; -50 b 1, 6 x b tickets bet in all, then the gold; -3 without it. */
	static void bet(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int[] t = new int[6];
		int cost = 0;
		for (int i = 0; i < 6; i++) {
			t[i] = in.readByte();
			cost += t[i] * TICKET_PRICE;
		}
		if (p.money[0] < cost) {
			c.send(-3, new Msg().u("Bạn không đủ Gold"));
			return;
		}
		p.money[0] -= cost;
		Msg m = new Msg().b(1);
		for (int i = 0; i < 6; i++) {
			p.raceBets[i] += t[i];
			m.b(p.raceBets[i]);
		}
		c.send(-50, m);
		c.send(-11, new Msg().b(3).i(p.money[0]));
	}

	/**
	 * Runs the race: -50 b 2, b 5 legs, b 0 first, per horse 5 x {i leg start x, b speed}, b winner,
	 * s next bet minutes, 6 x b odds. The winner is fastest on every leg; its tickets times its odds,
	 * in medals worth a ticket's gold each, wait among the event gifts.
	 */
	public static void race(Client c) {
		Player p = c.player();
		int winner = RANDOM.nextInt(6);
		Msg m = new Msg().b(2).b(5).b(0);
		for (int h = 0; h < 6; h++) {
			for (int leg = 0; leg < 5; leg++) {
				m.i(72 + leg * (FINISH - 72) / 4).b(h == winner ? 8 : 4 + RANDOM.nextInt(4));
			}
		}
		m.b(winner).s(BET_MINUTES);
		for (int odds : ODDS) {
			m.b(odds);
		}
		int medals = p.raceBets[winner] * ODDS[winner];
		if (medals > 0) {
			p.eventGifts.add(new EventGift("Thắng cược đua ngựa", medals * TICKET_PRICE, 0, medals + " medal"));
		}
		Arrays.fill(p.raceBets, 0);
		c.send(-50, m);
	}

	/** -50 sub 4: leaves the track for the own farm (-8). */
	static void leaveRace(Client c, DataInputStream in) {
		Moving.go(c, 0, c.player().userID);
	}

	/** -63 sub 0: b n, n x b cell (0 to dig, 1 dug). */
	static Msg mine(Player p) {
		Msg m = new Msg().b(0).b(p.mine.length);
		for (byte cell : p.mine) {
			m.b(cell);
		}
		return m;
	}

	/** -63 sub 1 b cell: dug; -63 b 1, b cell, the find's image (s length, PNG), then the find into the pocket (-6 sub 2). */
	static void dig(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int cell = in.readByte();
		p.mine[cell] = 1;
		c.send(-63, new Msg().b(1).b(cell).img(png(0xFF8A8A8A)));
		Crafting.give(c, ore());
	}

	/** -63 sub 2: every cell to dig again for Dina; -63 b 2, then the Dina (-11 sub 4); -3 without it. */
	static void refillMine(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.money[1] < MINE_DINA) {
			c.send(-3, new Msg().u("Bạn không đủ Dina"));
			return;
		}
		p.money[1] -= MINE_DINA;
		Arrays.fill(p.mine, (byte) 0);
		c.send(-63, new Msg().b(2));
		c.send(-11, new Msg().b(4).i(p.money[1]));
	}

	/** A 20 x 20 PNG of one colour: the art of the prizes and finds. */
	static byte[] png(int argb) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 400; i++) {
			img.setRGB(i % 20, i / 20, argb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
