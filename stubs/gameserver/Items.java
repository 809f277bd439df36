package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Part of the stand-in game server: the pocket, the equipment, the storage house and the wardrobe
 * (jobs J16 manage the pocket and equipment, J17 storage house and wardrobe).
 */
final class Items {

	/** Days an item lasts after a renewal. */
	static final int RENEW_DAYS = 30;
	/** Gold found in a box. */
	static final int BOX_GOLD = 100;

	static void register(GameServer s) {
		s.onSub(-10, 0, Items::use);
		s.onSub(-10, 1, Items::drop);
		s.onSub(-10, 2, Items::unequip);
		s.onSub(-10, 3, Items::transfer);
		s.onSub(-10, 6, Items::renew);
		s.onSub(-6, 3, Items::enlargePocket);
		s.onSub(-6, 5, Items::openBox);
		s.onSub(-18, 0, Items::openStorage);
		s.onSub(-18, 1, (c, in) -> c.player().storage = enlarge(c, -18, c.player().storage, c.player().maxStorage));
		s.onSub(-88, 0, (c, in) -> c.send(-88, wardrobe(c.player())));
		s.onSub(-88, 1, (c, in) -> c.player().wardrobe = enlarge(c, -88, c.player().wardrobe, c.player().maxWardrobe));
		s.onSub(-88, 2, Items::sortWardrobe);
		s.on(-44, Items::changePass);
	}

	/**
	 * -10 sub 0 b slot: clothes are put on (swapped with the piece worn there; -11 sub 5 shows the new
	 * look), anything else loses one unit; a key (kind 4, type 9) then asks for the box to open (-6 sub 5).
	 */
	static void use(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte();
		Item it = p.pocket[slot];
		if (it == null) {
			return;
		}
		if (it.kind == 0) {
			Item worn = p.worn[it.wornSlot];
			p.worn[it.wornSlot] = it;
			p.pocket[slot] = worn;
			c.send(-10, new Msg().b(0).b(slot).z(worn == null));
			Msg look = new Msg().b(5).i(p.userID).b(it.wornSlot).b(it.iconId);
			c.send(-11, look);
			c.sendToOthers(-11, look);
			return;
		}
		take(p.pocket, slot, 1);
		c.send(-10, new Msg().b(0).b(slot).z(false));
		if (it.kind == 4 && it.itemType == 9) {
			c.send(-6, new Msg().b(5).b(0));
		}
	}

	/** -10 sub 1 b index, b container (0 pocket, 1 storage, 2 wardrobe): echoed. */
	static void drop(Client c, DataInputStream in) throws IOException {
		int index = in.readByte(), container = in.readByte();
		container(c.player(), container)[index] = null;
		c.send(-10, new Msg().b(1).b(index).b(container));
	}

	/** -10 sub 2 b slot: 3 the worn piece (-10 sub 2 b pocketSlot), 4 the carried item (-11 sub 30, -6 sub 2). */
	static void unequip(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte();
		Item it = slot == 4 ? p.carried : p.worn[3];
		int free = free(p.pocket, null);
		if (it == null || free < 0) {
			c.send(-3, new Msg().u("Túi đồ đã đầy"));
			return;
		}
		p.pocket[free] = it;
		if (slot == 4) {
			p.carried = null;
			c.send(-11, new Msg().b(30).b(0).b(-1));
			Msg m = new Msg().b(2).b(it.kind).b(free);
			it.write(m);
			c.send(-6, m);
		} else {
			p.worn[3] = null;
			c.send(-10, new Msg().b(2).b(free));
			c.send(-11, new Msg().b(5).i(p.userID).b(3).b(-1));
		}
	}

	/**
	 * -10 sub 3 b dir, b sourceSlot, b qty; dir 0 storage to pocket, 1 pocket to storage, 2 pocket to
	 * wardrobe, 3 wardrobe to pocket. The units go onto a stack of the same item, else into the first
	 * empty slot; answered b dir, b qty, b sourceSlot, b destSlot, b its count.
	 */
	static void transfer(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int dir = in.readByte(), src = in.readByte(), qty = in.readByte();
		Item[] from = dir == 0 ? p.storage : dir == 3 ? p.wardrobe : p.pocket;
		Item[] to = dir == 1 ? p.storage : dir == 2 ? p.wardrobe : p.pocket;
		Item it = from[src];
		if (it == null || qty < 1 || qty > it.quantity) {
			return;
		}
		int dest = free(to, it.kind == 0 ? null : it);
		if (dest < 0) {
			c.send(-3, new Msg().u("Không còn chỗ trống"));
			return;
		}
		if (to[dest] == null) {
			to[dest] = copy(it);
			to[dest].quantity = 0;
		}
		to[dest].quantity += qty;
		take(from, src, qty);
		c.send(-10, new Msg().b(3).b(dir).b(qty).b(src).b(dest).b(to[dest].quantity));
	}

	/** -10 sub 6 b container (0 pocket, 1 storage, 2 worn, 3 wardrobe), b index: RENEW_DAYS more. */
	static void renew(Client c, DataInputStream in) throws IOException {
		int container = in.readByte(), index = in.readByte();
		Item it = container == 2 ? c.player().worn[index] : container(c.player(), container == 3 ? 2 : container)[index];
		it.expiry = RENEW_DAYS;
		c.send(-10, new Msg().b(6).b(container).b(index).i(-1).s(it.expiry));
	}

	/** -6 sub 3: one slot more, up to maxPocket; answered b new capacity. */
	static void enlargePocket(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.pocket.length < p.maxPocket) {
			p.pocket = Arrays.copyOf(p.pocket, p.pocket.length + 1);
		}
		c.send(-6, new Msg().b(3).b(p.pocket.length));
	}

	/** -6 sub 5 b boxType, b slot: the box is used up (-11 sub 15) and gives BOX_GOLD gold (-11 sub 3, -3). */
	static void openBox(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		in.readByte();
		int slot = in.readByte();
		if (p.pocket[slot] == null) {
			return;
		}
		take(p.pocket, slot, 1);
		p.money[0] += BOX_GOLD;
		c.send(-11, new Msg().b(15).b(p.pocket[slot] == null ? 0 : p.pocket[slot].quantity).b(slot));
		c.send(-11, new Msg().b(3).i(p.money[0]));
		c.send(-3, new Msg().u("Bạn nhận được " + BOX_GOLD + " vàng"));
	}

	/** -18 sub 0: b max, b capacity, the filled slots; first -44 while the password is the default. */
	static void openStorage(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.storagePass.equals("000000")) {
			c.send(-44, new Msg());
		}
		c.send(-18, slots(new Msg().b(0).b(p.maxStorage).b(p.storage.length), p.storage));
	}

	static Msg wardrobe(Player p) {
		return slots(new Msg().b(0).b(p.maxWardrobe).b(p.wardrobe.length), p.wardrobe);
	}

	/** -88 sub 2: the clothes moved to the front, by id; answered with the whole wardrobe. */
	static void sortWardrobe(Client c, DataInputStream in) {
		Player p = c.player();
		Arrays.sort(p.wardrobe, Comparator.nullsLast(Comparator.comparingInt((Item it) -> it.id)));
		c.send(-88, wardrobe(p));
	}

	/** -44 u old, u new: the new storage password if old is right; -3 either way. */
	static void changePass(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		if (!in.readUTF().equals(p.storagePass)) {
			c.send(-3, new Msg().u("Mật khẩu cũ không đúng"));
			return;
		}
		p.storagePass = in.readUTF();
		c.send(-3, new Msg().u("Đổi mật khẩu kho thành công"));
	}

	/** Storage or wardrobe one slot bigger, up to max; answered cmd sub 1 b new capacity. */
	static Item[] enlarge(Client c, int cmd, Item[] slots, int max) {
		if (slots.length < max) {
			slots = Arrays.copyOf(slots, slots.length + 1);
		}
		c.send(cmd, new Msg().b(1).b(slots.length));
		return slots;
	}

	/** {b slot, b kind, record}* of the filled slots. */
	static Msg slots(Msg m, Item[] slots) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				m.b(i).b(slots[i].kind);
				slots[i].write(m);
			}
		}
		return m;
	}

	/** 0 pocket, 1 storage, 2 wardrobe. */
	static Item[] container(Player p, int container) {
		return container == 1 ? p.storage : container == 2 ? p.wardrobe : p.pocket;
	}

	/** The slot holding a stack of like (same kind and id), else the first empty one; -1 = full. */
	static int free(Item[] slots, Item like) {
		for (int i = 0; like != null && i < slots.length; i++) {
			if (slots[i] != null && slots[i].kind == like.kind && slots[i].id == like.id) {
				return i;
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Takes qty units from slots[i], emptying the slot when none are left. */
	static void take(Item[] slots, int i, int qty) {
		slots[i].quantity -= qty;
		if (slots[i].quantity <= 0) {
			slots[i] = null;
		}
	}

	static Item copy(Item it) {
		Item c = new Item(it.kind, it.id, it.name);
		try {
			for (Field f : Item.class.getFields()) {
				f.set(c, f.get(it));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}
}
