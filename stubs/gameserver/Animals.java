package gameserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in game server: animals and fish (jobs J12 livestock and poultry, barn, coop and
 * egg incubator -28; J13 the fish pond -32; J14 fishing at the lake -30; J15 wild animals and pets
 * -36, pets at home -37). Every timer the client counts down is answered as run out.
 */
final class Animals {

	/** A pet kept at home (map 4). */
	static class Pet {
		public String name;
		public int id, imgId;
		public boolean hungry;

		public Pet(String name, int id, int imgId) {
			this.name = name;
			this.id = id;
			this.imgId = imgId;
		}
	}

	/** Minutes of every timer the stand-in starts. */
	static final int MINUTES = 600;
	/** Gold a barn or coop expansion costs, gold a pet sells for. */
	static final int EXPAND_GOLD = 5000, PET_GOLD = 100;
	/** The wild animal that walks into a baited trap: name, id, image. */
	static final Pet WILD = new Pet("Thỏ rừng", 0, 0);
	/** The birds the incubator hatches from the eggs EGG, EGG + 1, ...; a bird's id and image are its index. */
	static final String[] BIRDS = { "Gà", "Vịt", "Đà điểu" };
	static final int EGG = 111;

	static void register(GameServer s) {
		s.onSub(-28, 0, (c, in) -> expand(c, 0));
		s.onSub(-28, 1, (c, in) -> expand(c, 1));
		s.onSub(-28, 2, (c, in) -> info(c, 2));
		s.onSub(-28, 3, (c, in) -> info(c, 3));
		for (int sub : new int[] { 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 17 }) {
			s.onSub(-28, sub, (c, in) -> animal(c, sub, in));
		}
		s.onSub(-28, 18, Animals::incubate);
		s.onSub(-28, 19, Animals::hatch);
		s.onSub(-29, 3, Animals::speedUp);
		s.onSub(-29, 2, Animals::speedUpHatch);
		s.on(-32, Animals::pond);
		s.on(-30, Animals::fishing);
		s.on(-36, Animals::wild);
	}

	/** What a map's arrival brings: the wild animals and the own trap at the lake, the pets at home. */
	static void arrive(Client c) {
		Player p = c.player();
		if (p.mapId == 3) {
			c.send(-36, new Msg().b(0).u(WILD.name).b(WILD.id).b(WILD.imgId));
			if (p.trapCol < 0) {
				p.trapCol = p.x / 24;
				p.trapRow = p.y / 24 - 2;
				c.send(-36, trap(new Msg().b(1), p));
			} else {
				c.send(-36, bait(trap(new Msg().b(3), p), p.bait));
			}
		} else if (p.mapId == 4 && p.mapOwner == p.userID) {
			Msg m = new Msg().b(p.pets.size());
			for (Pet pet : p.pets) {
				m.u(pet.name).b(pet.id).b(pet.imgId).z(pet.hungry);
				if (!pet.hungry) {
					m.s(MINUTES);
				}
			}
			c.send(-37, m);
		}
	}

	/** -28 sub 0 / 1: the barn / the coop made as big as it gets, for EXPAND_GOLD. */
	static void expand(Client c, int sub) {
		Player p = c.player();
		if (p.money[0] < EXPAND_GOLD) {
			c.send(-3, new Msg().u("Bạn không đủ " + EXPAND_GOLD + " vàng để mở rộng chuồng."));
			return;
		}
		gold(c, -EXPAND_GOLD);
		if (sub == 0) {
			p.barnMax = true;
		} else {
			p.coopMax = true;
		}
		c.send(-28, new Msg().b(sub).z(true));
	}

	/** -28 sub 2 / 3: the barn's / the coop's animals. */
	static void info(Client c, int sub) {
		Msg m = new Msg().b(sub);
		for (Animal a : c.player().animals) {
			if (a.kind == sub - 2) {
				m.u(a.name).s(a.imgId).b(a.age).b(a.state).s(a.minutesToDeath).b(a.index);
			}
		}
		c.send(-28, m);
	}

	/** -28 b sub, b typeVN, b index (the servant's requests add i servantId): one animal's care and timers. */
	static void animal(Client c, int sub, DataInputStream in) throws IOException {
		Player p = c.player();
		Player owner = c.world.byId(p.mapOwner);
		int kind = in.readByte(), index = in.readByte();
		Animal a = null;
		for (Animal x : owner.animals) {
			if (x.kind == kind && x.index == index) {
				a = x;
			}
		}
		if (a == null) {
			return;
		}
		Msg m = new Msg().b(sub).b(index).b(kind);
		switch (sub) {
		case 4:
			a.age = 1;
			a.minutesToNext = MINUTES;
			m.s(0).b(a.imgId).s(MINUTES);
			break;
		case 5:
			a.age = 3;
			m.s(0).s(a.productId);
			break;
		case 6:
			a.age = 1;
			Animal baby = add(owner, kind, a.id, a.imgId);
			head(m.s(0), baby).s(baby.minutesToDeath).s(MINUTES);
			break;
		case 7:
			a.state = 1;
			m.s(0);
			break;
		case 9:
			boolean bySickness = in.readBoolean();
			owner.animals.remove(a);
			m.s(0).z(bySickness);
			break;
		case 10:
			a.sick = false;
			break;
		case 11:
			a.state = 0;
			a.minutesToHunger = MINUTES;
			m.s(MINUTES).b(1).b(1);
			break;
		case 12:
			give(c, new Item(3, a.productId, kind == 0 ? "Sữa" : "Trứng"));
			a.age = 1;
			a.minutesToNext = MINUTES;
			m.s(MINUTES).b(1).b(1);
			break;
		case 13:
			m.b(1).b(1);
			break;
		case 14:
			m.s(1);
			break;
		case 15:
			a.age = 2;
			a.minutesToNext = MINUTES;
			m.s(MINUTES);
			break;
		case 17:
			owner.animals.remove(a);
			break;
		}
		c.send(-28, m);
	}

	/** -28 sub 18 b pocketSlot: the egg goes into the incubator. */
	static void incubate(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int slot = in.readByte();
		p.eggType = p.pocket[slot].id;
		Items.take(p.pocket, slot, 1);
		slot(c, slot);
		c.send(-28, new Msg().b(18).s(MINUTES).s(p.eggType));
	}

	/** -28 sub 19: the incubator's time is up; the bird of the egg joins the coop. */
	static void hatch(Client c, DataInputStream in) {
		Player p = c.player();
		if (p.eggType == 0) {
			return;
		}
		int bird = p.eggType - EGG;
		p.eggType = 0;
		Animal a = add(p, 1, bird, bird);
		a.name = BIRDS[bird];
		c.send(-28, head(new Msg().b(19).s(0), a).s(a.minutesToDeath).s(MINUTES));
	}

	/** -29 sub 3 b typeVN, b index: for Dina the animal's timer runs out, answered as its end (-28 sub 4, 5 or 6 by age). */
	static void speedUp(Client c, DataInputStream in) throws IOException {
		in.mark(2);
		int kind = in.readByte(), index = in.readByte();
		in.reset();
		for (Animal a : c.player().animals) {
			if (a.kind == kind && a.index == index) {
				if (Farming.payDina(c)) {
					animal(c, 4 + a.age, in);
					c.send(-29, new Msg().b(3));
				}
				return;
			}
		}
	}

	/** -29 sub 2: for Dina the incubator's egg hatches now (-28 sub 19). */
	static void speedUpHatch(Client c, DataInputStream in) {
		if (Farming.payDina(c)) {
			hatch(c, in);
			c.send(-29, new Msg().b(2));
		}
	}

	/** -28 sub 16: an animal bought at a shop (a kind 5 ware; kind 0 livestock, 1 poultry) joins the barn or coop. */
	static void bought(Client c, int kind, int id, int imgId) {
		Animal a = add(c.player(), kind, id, imgId);
		c.send(-28, head(new Msg().b(16), a).s(a.minutesToDeath));
	}

	/** A new young animal in the owner's barn (kind 0) or coop (1), at the next free index. */
	static Animal add(Player owner, int kind, int id, int imgId) {
		Animal a = new Animal();
		a.kind = kind;
		a.id = id;
		a.imgId = imgId;
		a.name = kind == 0 ? "Bò" : "Gà";
		for (Animal x : owner.animals) {
			if (x.kind == kind && x.index >= a.index) {
				a.index = x.index + 1;
			}
		}
		a.minutesToDeath = a.minutesToHunger = a.minutesToNext = MINUTES;
		owner.animals.add(a);
		return a;
	}

	/** ANIMAL_HEAD: b ID, b IDImg, b tuoi, b tinhtrang, z sick, b typeVN, b index. */
	static Msg head(Msg m, Animal a) {
		return m.b(a.id).b(a.imgId).b(a.age).b(a.state).z(a.sick).b(a.kind).b(a.index);
	}

	/** -32: b 0 feed the pond, b 1 b fishIndex catch, b 2 the fish list, b 3 b pocketSlot stock a fish. */
	static void pond(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		Player owner = c.world.byId(p.mapOwner);
		int sub = in.readByte();
		switch (sub) {
		case 0:
			owner.pondHungry = false;
			c.send(-32, new Msg().b(0));
			break;
		case 1:
			int index = in.readByte();
			give(c, owner.pond.remove(index));
			c.send(-32, new Msg().b(1).b(index));
			break;
		case 2:
			Msg m = new Msg().b(2).b(owner.pond.size());
			for (int i = 0; i < owner.pond.size(); i++) {
				Item f = owner.pond.get(i);
				m.u(f.name).b(i).b(f.stars).s(MINUTES).img(png(24, 48, 0xFF3080E0));
			}
			c.send(-32, m);
			break;
		case 3:
			int slot = in.readByte();
			Item fish = Items.copy(p.pocket[slot]);
			fish.quantity = 1;
			owner.pond.add(fish);
			Items.take(p.pocket, slot, 1);
			slot(c, slot);
			break;
		}
	}

	/** -30: b 0 b rodSlot sit down, b 1 cast, b 2 reel in, b 4 leave the seat; the others see it. */
	static void fishing(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int sub = in.readByte();
		Msg m = new Msg().b(sub).i(p.userID);
		switch (sub) {
		case 0:
			c.sendToOthers(-30, m.b(p.pocket[in.readByte()].id - 127));
			break;
		case 1:
			c.sendToOthers(-30, m);
			c.send(-30, new Msg().b(3));
			break;
		case 2:
			Item fish = new Item(6, 1, "Cá chép");
			fish.description = "Cá câu ở hồ";
			fish.img = png(24, 24, 0xFF3080E0);
			m.img(fish.img);
			c.send(-30, m);
			c.sendToOthers(-30, m);
			give(c, fish);
			break;
		case 4:
			c.sendToOthers(-30, m);
			break;
		}
	}

	/** -36: the trap, its bait, the capture game and the pets. */
	static void wild(Client c, DataInputStream in) throws IOException {
		Player p = c.player();
		int sub = in.readByte();
		switch (sub) {
		case 2:
			int slot = in.readByte();
			p.bait = Items.copy(p.pocket[slot]);
			Items.take(p.pocket, slot, 1);
			slot(c, slot);
			c.send(-36, bait(new Msg().b(2), p.bait));
			c.send(-36, new Msg().b(4).b(WILD.imgId).b(p.trapCol).b(p.trapRow + 1));
			break;
		case 5:
			if (in.available() == 0) {
				p.bait = null;
				return;
			}
			int index = in.readByte();
			if (index == -2) {
				p.pets.add(new Pet(p.petName, p.petId, p.petImgId));
			} else if (index == -1) {
				gold(c, PET_GOLD);
			} else {
				p.pets.remove(index);
				gold(c, PET_GOLD);
			}
			if (index < 0) {
				p.petName = null;
			}
			c.send(-36, new Msg().b(5).b(index));
			break;
		case 6:
			// each pick beats the one before it (mod 3); the result is the player's: 0 won, 1 lost, 2 a draw, played again
			byte[] mine = in.readAllBytes(), theirs = new byte[mine.length];
			int score = 0;
			for (int i = 0; i < mine.length; i++) {
				theirs[i] = (byte) Events.RANDOM.nextInt(3);
				score += mine[i] == theirs[i] ? 0 : (mine[i] + 2) % 3 == theirs[i] ? 1 : -1;
			}
			int result = score > 0 ? 0 : score < 0 ? 1 : 2;
			if (result == 0) {
				p.pets.add(new Pet(WILD.name, WILD.id, WILD.imgId));
			}
			if (result != 2) {
				p.bait = null;
			}
			Msg m = new Msg().b(6).b(result);
			for (byte t : theirs) {
				m.b(t);
			}
			c.send(-36, m);
			break;
		case 7:
		case 8:
			index = in.readByte();
			pet(p, index).hungry = sub == 8;
			m = new Msg().b(sub).b(index);
			c.send(-36, sub == 7 ? m.s(MINUTES) : m);
			break;
		case 9:
			index = in.readByte();
			Pet pet = p.pets.remove(index);
			if (p.petName != null) {
				p.pets.add(new Pet(p.petName, p.petId, p.petImgId));
			}
			p.petName = pet.name;
			p.petId = pet.id;
			p.petImgId = pet.imgId;
			p.petHungry = pet.hungry;
			c.send(-36, new Msg().b(9).b(index).s(MINUTES));
			break;
		case 10:
			c.send(-36, new Msg().b(10).s(0).s(0).s(0));
			break;
		case 11:
			give(c, new Item(3, 0, "Nấm"));
			c.send(-36, new Msg().b(11).s(MINUTES));
			break;
		}
	}

	/** The pet at index of returnThu: -1 the one following, else the one at home. */
	static Pet pet(Player p, int index) {
		if (index >= 0) {
			return p.pets.get(index);
		}
		Pet pet = new Pet(p.petName, p.petId, p.petImgId);
		pet.hungry = p.petHungry;
		return pet;
	}

	/** IMG, b col, b row, s minutes of the trap. */
	static Msg trap(Msg m, Player p) {
		return m.img(png(24, 24, 0xFF806040)).b(p.trapCol).b(p.trapRow).s(MINUTES);
	}

	/** The bait's look: s len + image bytes, or s 0 and the item id when it has no image. */
	static Msg bait(Msg m, Item bait) {
		if (bait == null) {
			return m;
		}
		return bait.img != null ? m.img(bait.img) : m.s(0).s(bait.id);
	}

	/** Puts it into the pocket (stacked onto a like one) and shows the slot (-6 sub 2). */
	static void give(Client c, Item it) {
		Player p = c.player();
		int slot = Items.free(p.pocket, it);
		if (slot < 0) {
			return;
		}
		if (p.pocket[slot] != null) {
			p.pocket[slot].quantity += it.quantity;
		} else {
			p.pocket[slot] = it;
		}
		slot(c, slot);
	}

	/** -6 sub 2 b kind, b slot, record; or -6 sub 1 b slot when it is empty. */
	static void slot(Client c, int slot) {
		Item it = c.player().pocket[slot];
		if (it == null) {
			c.send(-6, new Msg().b(1).b(slot));
			return;
		}
		Msg m = new Msg().b(2).b(it.kind).b(slot);
		it.write(m);
		c.send(-6, m);
	}

	/** The new gold total (-11 sub 3). */
	static void gold(Client c, int change) {
		Player p = c.player();
		p.money[0] += change;
		c.send(-11, new Msg().b(3).i(p.money[0]));
	}

	/** A plain PNG of one colour. */
	static byte[] png(int w, int h, int argb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, argb);
			}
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
