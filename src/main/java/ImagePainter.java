/*
 * Draws one 16x16 cell of an icon sheet, 16 cells to a row.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImagePainter {
	private static Image icons;

	// 绘制图标, sheet 为 null 时用物品图标
	public static void draw(Graphics g, int index, int x, int y, Image sheet) {
		if (sheet == null) {
			if (icons == null) {
				try {
					icons = Image.createImage("/icons.png");
				} catch (IOException e) {
					return;
				}
			}
			sheet = icons;
		}
		g.drawRegion(sheet, index % 16 * 16, index / 16 * 16, 16, 16,
				Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
