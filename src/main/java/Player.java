/*
 * The player: level and profile are read by ItemInfo's requirement checks.
 */
public class Player {
	public int level;
	private final Profile profile = new Profile();

	public Profile profile() {
		return profile;
	}
}
