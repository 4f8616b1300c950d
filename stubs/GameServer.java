/*
 * A plain stand-in for the game's server, not the server itself. It listens on loopback at the
 * port given and prints each request in the format Sender writes (code as a short, the number of
 * values as a short, the values as ints) as "request CODE: [v1, v2]". It answers nothing.
 * Run: java stubs/GameServer.java 5555
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class GameServer {
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on " + server.getLocalSocketAddress());
		while (true) {
			try (Socket client = server.accept()) {
				DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
				while (true) {
					int code = in.readShort();
					int[] values = new int[in.readShort()];
					for (int i = 0; i < values.length; i++) {
						values[i] = in.readInt();
					}
					System.out.println("request " + code + ": " + Arrays.toString(values));
				}
			} catch (IOException e) {
				System.out.println("client closed");
			}
		}
	}
}
