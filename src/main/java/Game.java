/*
 * The MIDlet: the game's shared state and its requests to the game server. startApp reads the
 * settings from the app descriptor, connects to the server and shows the items of /items.txt.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * All state here is static, so InfoScreen, ItemInfo and the tests reach it without a MIDlet
 * instance. send and sendBatch use sender, which stays null until startApp or a test assigns it.
 */
public class Game extends MIDlet {
	public static Player player;
	public static MessageList notices = new MessageList();
	// 服用中计数: [0] 与 [1] 相等时才可再用
	public static int[] hpPotionCounts = new int[2];
	/**
	 * Same pair as hpPotionCounts: with [0] at 1 and [1] at 0, the tests expect a mana potion to
	 * be refused.
	 */
	public static int[] manaPotionCounts = new int[2];
	public static Sender sender;

	// 发送请求
	public static void send(int[] data, int code) {
		sender.send(data, code);
	}

	// 发送道具编号
	public static void sendBatch(Vector items, int code) {
		// A null Vector yields an empty array, so a request carrying zero values is still written.
		int[] ids = new int[items == null ? 0 : items.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Item) items.elementAt(i)).id;
		}
		sender.send(ids, code);
	}

	protected void startApp() throws MIDletStateChangeException {
		player = new Player();
		// Integer.parseInt throws NumberFormatException when the property is absent or not a
		// number, and startApp does not catch it.
		player.level = Integer.parseInt(getAppProperty("Player-Level"));
		player.profile().faction = Integer.parseInt(getAppProperty("Player-Faction"));
		try {
			// Only the output stream is opened; requests go out and nothing is read back here.
			StreamConnection conn = (StreamConnection) Connector.open(getAppProperty("Server"));
			sender = new Sender(conn.openOutputStream());
			Display.getDisplay(this).setCurrent(new InfoScreen(loadItems("/items.txt")));
		} catch (IOException e) {
			throw new MIDletStateChangeException(e.toString());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	// 道具表每行: id;type;icon;price;count;name;stats;power;bone;body;mind;agility;exp;nextExp
	static Vector loadItems(String resource) throws IOException {
		InputStream in = Game.class.getResourceAsStream(resource);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The whole resource is buffered before decoding, so a multibyte UTF-8 character is never
		// split across reads.
		for (int b; (b = in.read()) != -1;) {
			buf.write(b);
		}
		in.close();
		Vector lines = split(new String(buf.toByteArray(), "UTF-8"), '\n');
		Vector items = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			// trim drops the '\r' of CRLF lines. A line with fewer than six fields, including a
			// blank one, is skipped.
			Vector f = split(((String) lines.elementAt(i)).trim(), ';');
			if (f.size() < 6) {
				continue;
			}
			Item item = new Item();
			item.id = number(f, 0);
			item.type = number(f, 1);
			// The cast keeps the low eight bits, so an icon of 200 becomes -56.
			item.icon = (byte) number(f, 2);
			item.price = number(f, 3);
			item.count = number(f, 4);
			item.name = (String) f.elementAt(5);
			String stats = f.size() > 6 ? (String) f.elementAt(6) : "";
			// 药品、食物与装备的属性是数字
			if ((item.type >= 2 && item.type <= 4) || (item.type >= 41 && item.type <= 92)) {
				Vector v = split(stats, ',');
				item.stats = new char[v.size()];
				for (int k = 0; k < v.size(); k++) {
					item.stats[k] = (char) number(v, k);
				}
			} else {
				item.stats = stats.toCharArray();
			}
			// Fields 7 to 13 may be absent, and number returns 0 for them.
			item.power = number(f, 7);
			item.bone = number(f, 8);
			item.body = number(f, 9);
			item.mind = number(f, 10);
			item.agility = number(f, 11);
			item.exp = number(f, 12);
			item.nextExp = number(f, 13);
			items.addElement(item);
		}
		return items;
	}

	// 按分隔符切开; 空串没有字段
	private static Vector split(String s, char sep) {
		Vector parts = new Vector();
		// A trailing separator adds no empty field: "a;b;" gives a and b, while "a;;b" gives a, an
		// empty string and b.
		for (int start = 0; start < s.length();) {
			int end = s.indexOf(sep, start);
			if (end < 0) {
				end = s.length();
			}
			parts.addElement(s.substring(start, end));
			start = end + 1;
		}
		return parts;
	}

	// 字段 i 的数值, 缺省为 0
	private static int number(Vector f, int i) {
		String s = i < f.size() ? ((String) f.elementAt(i)).trim() : "";
		// Blank input gives 0. Other non-numeric text throws NumberFormatException out of
		// loadItems.
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}
}
