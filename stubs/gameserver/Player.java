package gameserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in game server: one account and its character, with the fields the replies are
 * built from. Plain public fields; each job adds its own.
 */
public class Player {

	public final int userID;
	public final String socialId;

	public String name = "";
	/** -1 until a character is created; 0 female, 1 male. */
	public int gender = -1;
	public int birthday, season;
	/** Family name, "" = none; icon and role (0 member, 1 deputy, 2 leader). */
	public String famName = "";
	public int famIcon, famRole;
	public int lv = 1, ring = -1, speed = 4;
	public int health = 100, maxHealth = 100, exp, maxExp = 100;
	/** Gold, dina. */
	public int[] money = { 1000, 10 };

	/** The pocket: its length is the capacity (at most maxPocket, 35); null = empty slot. */
	public int maxPocket = 35;
	public Item[] pocket = new Item[20];
	/** Clothes worn, slots 0..3 (kind 0), and the carried item (kind 4); null = none. */
	public Item[] worn = new Item[4];
	public Item carried;
	public int leg, body, hair, glasses = -1;
	/** Axe, hammer, brush, headphones: -1 = not owned. */
	public int[] tools = { -1, -1, -1, -1 };

	/** The pet following the player, null name = none. */
	public String petName;
	public int petId, petImgId, petMinutesToHungry, petMinutesToDig;
	public boolean petHungry;

	/** Position in pixels, and the map instance: map id, its owner's userID, zone. */
	public int x, y, mapId, mapOwner, zone;

	/** The farm (map 0). */
	public List<Plot> plots = new ArrayList<>();
	public List<Animal> animals = new ArrayList<>();
	public boolean windmill, barnMax, coopMax, pondHungry;

	public Player(int userID, String socialId) {
		this.userID = userID;
		this.socialId = socialId;
		for (int i = 0; i < 6; i++) {
			plots.add(new Plot());
		}
		Maps.home(this);
	}
}
