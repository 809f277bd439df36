package gameserver;

/** Part of the stand-in game server: one farm animal, and its record in -2 GET_GARDEN_DATA. */
public class Animal {

	public String name = "";
	public int id, imgId;
	/** 0 young, 1 adult, 2 pregnant, 3 product ready. */
	public int age;
	/** 0 fed, 1 hungry. */
	public int state;
	public boolean sick;
	/** 0 livestock, 1 poultry; index in its barn or coop. */
	public int kind, index;
	public int minutesToDeath, minutesToHunger, minutesToSickDeath;
	/** Minutes to adult (age 0), to product (1) or to birth (2). */
	public int minutesToNext;
	/** The product ready (age 3). */
	public int productId;

	public void write(Msg m) {
		m.b(id).b(imgId).b(age).b(state).z(sick).b(kind).b(index).s(minutesToDeath);
		if (state == 0) {
			m.s(minutesToHunger);
		}
		if (sick) {
			m.s(minutesToSickDeath);
		}
		m.s(age == 3 ? productId : minutesToNext);
	}
}
