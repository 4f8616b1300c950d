/*
 * Writes requests to the game server: code (short), number of values (short), the values (int
 * each), then a flush.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Sender {
	private final DataOutputStream out;

	public Sender(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	// 发送请求
	public void send(int[] data, int code) {
		try {
			out.writeShort(code);
			out.writeShort(data == null ? 0 : data.length);
			for (int i = 0; data != null && i < data.length; i++) {
				out.writeInt(data[i]);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 使用道具
	public void sendUse(Item item, int code) {
		send(new int[] { item.id }, code);
	}
}
