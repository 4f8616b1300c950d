/*
 * The item info panel. "<颜色rrggbb>" switches the color of the text after it, "<增效N>" draws
 * icon N in place, and header lines are centred.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InfoScreen extends Canvas {
	public static MessageList messages = new MessageList();

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xffffff);
		int h = Font.getDefaultFont().getHeight();
		for (int i = 0; i < messages.size(); i++) {
			String line = (String) messages.elementAt(i);
			int x = 2;
			if (messages.isHeader(i)) {
				x = (getWidth() - drawLine(null, line, 0, 0)) / 2;
			}
			drawLine(g, line, x, i * h);
		}
	}

	// 画一行, 返回宽度; g 为 null 时只量宽度
	static int drawLine(Graphics g, String line, int x, int y) {
		Font font = Font.getDefaultFont();
		int start = x;
		int i = 0;
		while (i < line.length()) {
			int end = line.indexOf('>', i);
			if (line.startsWith("<颜色", i) && end > 0) {
				if (g != null) {
					g.setColor(Integer.parseInt(line.substring(i + 3, end), 16));
				}
				i = end + 1;
			} else if (line.startsWith("<增效", i) && end > 0) {
				if (g != null) {
					ImagePainter.draw(g, Integer.parseInt(line.substring(i + 3, end)), x, y, null);
				}
				x += 16;
				i = end + 1;
			} else {
				int next = line.indexOf('<', i + 1);
				if (next < 0) {
					next = line.length();
				}
				String text = line.substring(i, next);
				if (g != null) {
					g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
				}
				x += font.stringWidth(text);
				i = next;
			}
		}
		return x - start;
	}
}
