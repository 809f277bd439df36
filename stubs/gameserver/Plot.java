package gameserver;

/** Part of the stand-in game server: one plot of a farm, and its record in -2 GET_GARDEN_DATA. */
public class Plot {

	/** 0 untilled, 1 tilled. */
	public int type;
	public boolean dry = true;
	public int minutesUntilDry;
	/** -1 = nothing planted; else the crop (0..38) and its state. */
	public int cropId = -1;
	public String cropName = "";
	/** 0 seed, 1 sprout, 2 young, 3 grown, 4 harvestable. */
	public int status, stars, minutesLeft;
	public boolean fertilized;
	/** The crop's minutes per stage and kind (0 normal, 1 fruit tree), for the growth table of -2. */
	public int[] stageMinutes = new int[3];
	public int cropKind;

	public void write(Msg m) {
		m.b(type);
		if (type != 1) {
			return;
		}
		m.z(dry);
		if (!dry) {
			m.s(minutesUntilDry);
		}
		m.b(cropId);
		if (cropId > -1) {
			m.u(cropName).b(status).b(stars).z(fertilized).s(minutesLeft);
		}
	}
}
