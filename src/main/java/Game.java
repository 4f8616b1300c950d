/*
 * The game's shared state and its requests to the game server.
 */
import java.util.Vector;

public class Game {
	public static Player player;
	public static MessageList notices = new MessageList();
	// 服用中计数: [0] 与 [1] 相等时才可再用
	public static int[] stackCounts = new int[2];
	public static int[] pillCounts = new int[2];
	public static Sender sender;

	// 发送请求
	public static void send(int[] data, int code) {
		sender.send(data, code);
	}

	// 发送道具编号
	public static void sendBatch(Vector items, int code) {
		int[] ids = new int[items == null ? 0 : items.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Item) items.elementAt(i)).id;
		}
		sender.send(ids, code);
	}
}
