package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Part of the stand-in game server: the mini-game lobby and its three games (jobs J42 "Chặn cua",
 * J43 2048, J44 "Phá gạch"). The boards are the client's; this only starts, scores and ends each
 * round. Commands 9, 15 and 16 go to the game last chosen with 21. A 2048 round scores the sum of
 * its tiles (the two first ones plus each new one the moves report); a "Phá gạch" round scores one
 * point per piece placed, as the pieces' shapes stay in the client.
 */
final class MiniGames {

	static final int CRAB = 2, G2048 = 3, BRICKS = 4;
	/** Lives per game and minutes to win one back, as -11 sub 27 shows them. */
	static final int MAX_LIVES = 5, LIFE_MINUTES = 30;
	/** Dina per extra stone in "Chặn cua", and the stones every round has. */
	static final int STONE_PRICE = 2, STONES = 8;

	private static final Random RANDOM = new Random();

	static void register(GameServer s) {
		s.on(21, MiniGames::setHandler);
		s.on(3, MiniGames::joinBoard);
		s.on(9, MiniGames::start);
		s.on(15, MiniGames::move);
		s.on(16, MiniGames::stop);
	}

	/** 21: b game (0 leaves the lobby); echoed. Leaving puts the player back on its map with -8. */
	static void setHandler(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		p.miniGame = in.readByte();
		c.send(21, new Msg().b(p.miniGame));
		if (p.miniGame == 0) {
			Maps.enter(c);
		}
	}

	/** 3 MONEY_LIST: the table of the chosen game, 5 JOIN_BOARD with the player's seat, then its lives. */
	static void joinBoard(Client c, DataInputStream in) {
		Player p = c.player();
		Msg m = new Msg().i(STONE_PRICE).i(p.userID).u(p.name).u(p.famName);
		if (!p.famName.isEmpty()) {
			m.b(p.famIcon).b(p.famRole);
		}
		c.send(5, m.i(p.money[1]).i(p.lv).b(p.gender).b(p.hair).b(p.glasses));
		int lives = p.miniLives[p.miniGame];
		c.send(-11, new Msg().b(27).b(p.miniGame).b(lives).b(MAX_LIVES).s(lives < MAX_LIVES ? LIFE_MINUTES - 1 : 0)
				.s(LIFE_MINUTES - 1));
	}

	/** 9: a round starts; a life goes, or -3 when none is left. */
	static void start(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		if (p.miniGame == BRICKS && in.readBoolean()) {
			keepScore(c, p);
			return;
		}
		int cost = p.miniGame == CRAB ? in.readByte() * STONE_PRICE : 0;
		if (p.miniLives[p.miniGame] == 0) {
			c.send(-3, new Msg().u("Bạn đã hết lượt chơi, hãy chờ thêm lượt"));
			return;
		}
		if (p.money[1] < cost) {
			c.send(-3, new Msg().u("Bạn không đủ Dina để mua đá chặn"));
			return;
		}
		p.miniLives[p.miniGame]--;
		p.miniScore = 0;
		if (cost > 0) {
			p.money[1] -= cost;
			c.send(-11, new Msg().b(4).i(p.money[1]));
		}
		if (p.miniGame == CRAB) {
			startCrab(c, p, STONES + cost / STONE_PRICE);
		} else if (p.miniGame == G2048) {
			int a = RANDOM.nextInt(16), b = (a + 1 + RANDOM.nextInt(15)) % 16;
			p.miniScore = 4;
			c.send(9, new Msg().b(a).b(b));
		} else {
			c.send(9, new Msg().i(0));
		}
	}

	/** 9 z true after a "Phá gạch" round: the Dina of 16 buys its points for the next round. */
	static void keepScore(Client c, Player p) {
		int cost = keepCost(p.miniScore);
		if (p.money[1] < cost) {
			c.send(-3, new Msg().u("Bạn không đủ Dina để giữ lại điểm"));
			return;
		}
		p.money[1] -= cost;
		c.send(-11, new Msg().b(4).i(p.money[1]));
		c.send(9, new Msg().i(p.miniScore));
	}

	static int keepCost(int score) {
		return 1 + score / 10;
	}

	/** The crab on the middle cell, the stones and one gift on free cells: cells 0 free, 1 stone, 2 gift. */
	static void startCrab(Client c, Player p, int stones) {
		p.crabBoard = new int[9][9];
		p.crabCol = p.crabRow = 4;
		Msg m = new Msg().b(4).b(4).b(stones);
		for (int i = 0; i < stones; i++) {
			put(p, m, 1);
		}
		put(p, m.b(1), 2);
		c.send(9, m);
	}

	static void put(Player p, Msg m, int what) {
		int col, row;
		do {
			col = RANDOM.nextInt(9);
			row = RANDOM.nextInt(9);
		} while (p.crabBoard[col][row] != 0 || col == 4 && row == 4);
		p.crabBoard[col][row] = what;
		m.b(col).b(row);
	}

	static void move(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		if (p.miniGame == CRAB) {
			moveCrab(c, p, in.readByte(), in.readByte());
			return;
		}
		// records of 3 bytes: 2048 {move, cell, new tile}, "Phá gạch" {piece, col, row}
		while (in.available() >= 3) {
			in.readByte();
			in.readByte();
			int tile = in.readByte();
			p.miniScore += p.miniGame == G2048 ? tile : 1;
		}
		c.send(15, new Msg());
	}

	/**
	 * 15 b col, b row: a stone there. A crab on the edge then gets away (16, lost); one with no free
	 * cell around is caught (16, won); else it steps to the free cell nearest the edge (15).
	 */
	static void moveCrab(Client c, Player p, int col, int row) {
		p.crabBoard[col][row] = 1;
		int cc = p.crabCol, cr = p.crabRow;
		if (edge(cc, cr) == 0) {
			c.send(16, new Msg().u("Chú cua đã về được hồ nước. Bạn thua rồi!"));
			return;
		}
		// neighbours on the grid whose odd rows are shifted half a cell right
		int shift = cr % 2;
		int[][] around = { { cc - 1, cr }, { cc + 1, cr }, { cc - 1 + shift, cr - 1 }, { cc + shift, cr - 1 },
				{ cc - 1 + shift, cr + 1 }, { cc + shift, cr + 1 } };
		int[] to = null;
		for (int[] n : around) {
			if (p.crabBoard[n[0]][n[1]] != 1 && (to == null || edge(n[0], n[1]) < edge(to[0], to[1]))) {
				to = n;
			}
		}
		if (to == null) {
			c.send(16, new Msg().u("Bạn đã vây được chú cua. Bạn thắng!"));
			return;
		}
		p.crabCol = to[0];
		p.crabRow = to[1];
		p.crabBoard[to[0]][to[1]] = 0;
		c.send(15, new Msg().b(to[0]).b(to[1]));
	}

	static int edge(int col, int row) {
		return Math.min(Math.min(col, 8 - col), Math.min(row, 8 - row));
	}

	/** 16: the round is over; 2048 reads the result text, "Phá gạch" the points and the Dina to keep them. */
	static void stop(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.miniGame == G2048) {
			c.send(16, new Msg().u("Hết đường đi. Bạn đạt được " + p.miniScore + " điểm"));
		} else {
			c.send(16, new Msg().i(p.miniScore).i(keepCost(p.miniScore)).i(p.miniScore));
		}
	}
}
