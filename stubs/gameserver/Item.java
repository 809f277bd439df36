package gameserver;

/**
 * Part of the stand-in game server: an item (pocket, equipment, storage ...), with the fields of every
 * kind; write() gives the kind's full record as the client reads it in the pocket (-6 sub 0).
 * Kinds: 0 clothes, 1 seed, 2 food, 3 produce, 4 misc/tool, 6 fish.
 */
public class Item {

	public int kind, id, iconId, stars, quantity = 1;
	public String name = "", description = "";
	public boolean locked;
	public byte[] img;
	/** Clothes: worn slot 0..3 and gender. */
	public int wornSlot, gender;
	/** Clothes and kind 4: days left, -1 = none. */
	public int expiry = -1;
	/** Seeds: kind (1 = fruit tree), season (4 = any), harvest time text, harvests, health cost, level. */
	public int seedKind, season, maxHarvests, healthCost, requiredLevel;
	public String harvestTimeText = "";
	/** Kind 4: 0 fertilizer, 4/9 usable, 5 wind-soul stone, 6 hammer target, 7 axe target. */
	public int itemType;

	public Item(int kind, int id, String name) {
		this.kind = kind;
		this.id = id;
		this.name = name;
	}

	public void write(Msg m) {
		switch (kind) {
		case 0:
			m.s(id).s(iconId).u(name).b(wornSlot).b(gender).u(description).s(expiry).b(stars).z(locked);
			break;
		case 1:
			m.s(id).u(name).b(seedKind).b(season).u(harvestTimeText).b(maxHarvests).b(healthCost).s(requiredLevel)
					.b(stars).b(quantity).z(locked);
			break;
		case 2:
		case 6:
			m.s(id).u(name).u(description).b(stars).b(quantity).z(locked).img(img);
			break;
		case 3:
			m.s(id).u(name).u(description).b(stars).b(quantity).z(locked);
			break;
		case 4:
			m.s(id).u(name).b(itemType).u(description).b(stars).b(quantity).z(locked).img(img).s(expiry);
			break;
		}
	}
}
