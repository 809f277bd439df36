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
	/** Storage house and wardrobe: length = capacity (at most maxStorage / maxWardrobe); null = empty slot. */
	public Item[] storage = new Item[10], wardrobe = new Item[10];
	public int maxStorage = 30, maxWardrobe = 30;
	/** Storage password; while it is the default, opening the storage asks to change it (-44). */
	public String storagePass = "000000";
	/** Market stall: items on sale and their unit prices (gold), days of rent left, most slots. */
	public Item[] stall = new Item[3];
	public int[] stallPrice = new int[3];
	public int stallDays = 7, maxStall = 6;
	/** Decoration: garden floor and house floor/wall cells {type, row, col}; objects {id, treeId, tileX, tileY}, tile -1 = not placed yet. */
	public List<int[]> gardenFloor = new ArrayList<>(), houseDeco = new ArrayList<>(), objects = new ArrayList<>();
	/** Axe, hammer, brush, headphones: -1 = not owned. */
	public int[] tools = { -1, -1, -1, -1 };

	/** The pet following the player, null name = none. */
	public String petName;
	public int petId, petImgId, petMinutesToHungry, petMinutesToDig;
	public boolean petHungry;
	/** Pets at home (map 4); the trap at the lake (tile, col -1 = none) and its bait, null = none. */
	public List<Animals.Pet> pets = new ArrayList<>();
	public int trapCol = -1, trapRow;
	public Item bait;

	/** Position in pixels, and the map instance: map id, its owner's userID, zone. */
	public int x, y, mapId, mapOwner, zone;
	/** Lying in the bed of the house (-7 sub 3). */
	public boolean asleep;
	/** The NPC (id 100+) the player last talked to (-12 sub 0), whose menu -24 answers. */
	public int npcTalk;

	/** The farm (map 0). */
	public List<Plot> plots = new ArrayList<>();
	public List<Animal> animals = new ArrayList<>();
	public boolean windmill, barnMax, coopMax, pondHungry;
	/** The fish in the pond; the egg in the incubator (its item id, 0 = none). */
	public List<Item> pond = new ArrayList<>();
	public int eggType;
	/** Debris and items lying on the farm, picked up with -10 sub 4. */
	public List<Farming.FieldItem> fieldItems = new ArrayList<>();
	/** The basement (maps 6, 9) and its sun gem, whose id is the season the seeds sown there must have. */
	public List<Plot> basement = new ArrayList<>();
	public Item sunGem = new Item(4, 0, "Ngọc mặt trời");

	/** Mini-games: the game chosen in the lobby (2 crab, 3 2048, 4 bricks), lives by game, the round's score. */
	public int miniGame, miniScore;
	public int[] miniLives = { 0, 0, 5, 5, 5 };
	/** The crab round: cells [col][row] (0 free, 1 stone, 2 gift) and the crab's cell. */
	public int[][] crabBoard;
	public int crabCol, crabRow;

	/** Cooking: the recipes known (ids), the one last shown (-25 sub 1). */
	public List<Integer> recipes = new ArrayList<>(List.of(1));
	public int recipe = -1;
	/** The windmill: the stones in its 5 holders, goods in the making and goods made. */
	public Item[] stones = new Item[5];
	public List<Crafting.Job> milling = new ArrayList<>();
	public List<Item> millMade = new ArrayList<>();
	/** Clothes upgrade: the piece chosen (pocket slot, or worn slot + 100) and the rate chosen. */
	public int upgradeSlot, upgradeRate;
	/** The quest board (ids of Quests.QUESTS) and the hours each still waits (-1 open); the tutorial cut-scene reached. */
	public int[] quests = { 0, 1, 2 }, questTime = { -1, -1, -1 };
	public int tutorial;
	/** Diary entries by kind: 0 farm, 1 trade, 2 family actions, 3 family members, 4 gifts. */
	public List<List<String>> diary = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

	/** Friends' userIDs; mail: system notices (tab 0) and yes/no requests (tab 1). */
	public List<Integer> friends = new ArrayList<>();
	public List<String> notices = new ArrayList<>();
	public List<Social.Request> requests = new ArrayList<>();
	/** Dating and wedding: the partner's userID (-1 none), love points, the registered age and text, the ceremony. */
	public int partner = -1, lovePoints, age;
	public String dateDescription = "";
	public boolean weddingReady;
	public Boolean vow;
	/** Servants hired for the farm. */
	public List<Social.Osin> osins = new ArrayList<>();
	/** The statue: direction (1 up, 2 down, 0 left, -1 right) and leg, body, hair, glasses (null = as now). */
	public int statueDir = 2;
	public int[] statueLook;
	/** The gift box and the event gifts; zodiac pieces held per sign; race tickets bet per horse; mine cells (1 dug). */
	public List<Item> gifts = new ArrayList<>();
	public List<Events.EventGift> eventGifts = new ArrayList<>();
	public int[] gachaPieces = new int[12], raceBets = new int[6];
	public byte[] mine = new byte[Events.MINE_CELLS];

	public Player(int userID, String socialId) {
		this.userID = userID;
		this.socialId = socialId;
		for (int i = 0; i < 6; i++) {
			plots.add(new Plot());
			basement.add(new Plot());
		}
		Maps.home(this);
	}
}
