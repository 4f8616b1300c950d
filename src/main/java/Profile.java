/*
 * The player's profile; faction picks which faction gear may be used.
 */
public class Profile {
	public int faction;
}
