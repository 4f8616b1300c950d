/*
 * One item's data. stats holds the packed char layout that ItemInfo reads; power to nextExp are
 * the beast-soul values of type 24.
 */
public class Item {
	public int id;
	public int type;
	public byte icon;
	public String name;
	public int price;
	public int count;
	public char[] stats;
	public int power, bone, body, mind, agility, exp, nextExp;
}
