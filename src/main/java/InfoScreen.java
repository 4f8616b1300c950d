/*
 * The item info panel, showing one item at a time with its icon, the lines of messages and then
 * Game.notices. "<颜色rrggbb>" switches the color of the text after it, "<增效N>" draws icon N in
 * place, and header lines are centred. Tiếp shows the next item, So sánh compares the item shown
 * before with this one, Dùng uses this one; up and down scroll.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InfoScreen extends Canvas implements CommandListener {
	public static MessageList messages = new MessageList();

	private final Vector items;
	private int shown;
	// 滚动: 最上面显示的行
	private int top;
	private final Command next = new Command("Tiếp", Command.SCREEN, 1);
	private final Command compare = new Command("So sánh", Command.SCREEN, 2);
	private final Command use = new Command("Dùng", Command.SCREEN, 3);

	public InfoScreen(Vector items) {
		this.items = items;
		addCommand(next);
		addCommand(compare);
		addCommand(use);
		setCommandListener(this);
		show(0);
	}

	private Item item(int i) {
		return (Item) items.elementAt((i + items.size()) % items.size());
	}

	private void show(int i) {
		shown = i % items.size();
		top = 0;
		messages.removeAllElements();
		ItemInfo.showItemDetails(-1, item(shown));
	}

	public void commandAction(Command c, Displayable d) {
		if (c == next) {
			Game.notices.removeAllElements();
			show(shown + 1);
		} else if (c == compare) {
			// 前一个道具当作身上的装备
			top = 0;
			messages.removeAllElements();
			ItemInfo.compareItems(item(shown - 1), item(shown));
		} else if (c == use) {
			ItemInfo.useItem(item(shown));
		}
		repaint();
	}

	protected void keyPressed(int key) {
		int action = getGameAction(key);
		if (action == UP && top > 0) {
			top--;
		} else if (action == DOWN && top < messages.size() + Game.notices.size() - 1) {
			top++;
		}
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		ItemInfo.drawItemIcon(g, 2, 2, item(shown));
		g.clipRect(0, 20, getWidth(), getHeight());
		g.setColor(0xffffff);
		int y = drawList(g, messages, 20 - top * Font.getDefaultFont().getHeight());
		drawList(g, Game.notices, y);
	}

	// 从 y 往下画各行, 返回下一行的 y
	private int drawList(Graphics g, MessageList list, int y) {
		for (int i = 0; i < list.size(); i++, y += Font.getDefaultFont().getHeight()) {
			String line = (String) list.elementAt(i);
			int x = 2;
			if (list.isHeader(i)) {
				x = (getWidth() - drawLine(null, line, 0, 0)) / 2;
			}
			drawLine(g, line, x, y);
		}
		return y;
	}

	// 画一行, 返回宽度; g 为 null 时只量宽度
	private static int drawLine(Graphics g, String line, int x, int y) {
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
				int stop = line.indexOf('<', i + 1);
				if (stop < 0) {
					stop = line.length();
				}
				String text = line.substring(i, stop);
				if (g != null) {
					g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
				}
				x += font.stringWidth(text);
				i = stop;
			}
		}
		return x - start;
	}
}
