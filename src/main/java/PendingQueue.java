/*
 * Items whose use or sale still awaits the game server.
 */
import java.util.Vector;

public final class PendingQueue {
	public static Vector useQueue = new Vector();
	public static Vector sellQueue = new Vector();
}
