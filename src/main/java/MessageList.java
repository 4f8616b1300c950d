/*
 * The lines of a panel. Text may hold "<颜色rrggbb>" and "<增效N>" tags; header lines are drawn
 * centred.
 */
import java.util.Vector;

public class MessageList extends Vector {
	// 居中行的序号
	private final Vector headers = new Vector();

	public void addHeader(String text) {
		headers.addElement(new Integer(size()));
		addElement(text);
	}

	public void addLine(String text) {
		addElement(text);
	}

	public void addLine(String text, int rgb) {
		addElement("<颜色" + Integer.toHexString(rgb | 0x1000000).substring(1) + ">" + text);
	}

	public boolean isHeader(int i) {
		return headers.contains(new Integer(i));
	}

	public void removeAllElements() {
		super.removeAllElements();
		headers.removeAllElements();
	}
}
