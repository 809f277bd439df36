package gameserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in game server: all its state, in memory. Accounts by social id (the login token,
 * which the client also stores for auto-login), the clock, and the open connections. Requests run one
 * at a time holding this object's lock.
 */
public class World {

	/** Default leg, body, hair per gender (0 female, 1 male): shown on the create-character screen and given at creation. */
	public static final short[][] PARTS = { { 0, 0, 0 }, { 1, 0, 0 } };

	public final Map<String, Player> accounts = new HashMap<>();
	public final List<Client> online = new CopyOnWriteArrayList<>();
	public final List<Family> families = new java.util.ArrayList<>();
	private int nextUserID = 1;

	/** Clock and weather (-11 sub 1): season 0..3, weekday, day, hour, minute, weather (2 = normal), wind. */
	public int season, weekday = 1, day = 1, hour = 8, minute, weather = 2, wind = 1;

	public synchronized Player account(String socialId) {
		return accounts.get(socialId);
	}

	/** A new account without a character (gender -1). */
	public synchronized Player newAccount(String socialId) {
		Player p = new Player(nextUserID++, socialId);
		accounts.put(socialId, p);
		return p;
	}

	public synchronized Player byId(int userID) {
		for (Player p : accounts.values()) {
			if (p.userID == userID) {
				return p;
			}
		}
		return null;
	}

	public synchronized Player byName(String name) {
		for (Player p : accounts.values()) {
			if (p.gender >= 0 && p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Gives the account of socialId (made if missing) its character: what -5 does; tests seed with it. */
	public synchronized Player createCharacter(String socialId, String name, int gender, int birthday, int season) {
		Player p = account(socialId);
		if (p == null) {
			p = newAccount(socialId);
		}
		p.name = name;
		p.gender = gender;
		p.birthday = birthday;
		p.season = season;
		p.leg = PARTS[gender][0];
		p.body = PARTS[gender][1];
		p.hair = PARTS[gender][2];
		return p;
	}
}
