/*
 * JUnit tests for ItemInfo's text panels, requirement checks and requests, and for Game.loadItems.
 * Each test drives ItemInfo only through shared static state: the player in Game, the message
 * lists in Game and InfoScreen, and the queues in PendingQueue. Requests are captured by pointing
 * Game.sender at an in-memory buffer, which requests() decodes back into text. Panel output is
 * flattened by text(), which marks header lines with '^'.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ItemInfoTest {
	private ByteArrayOutputStream out;

	/**
	 * Runs before every test, because the static state would otherwise carry notices, messages,
	 * queued items or potion counts from one test into the next.
	 */
	@Before
	public void setUp() {
		Game.player = new Player();
		// The level 20 and faction 2 set here are what the level and faction checks in the useItem
		// tests are measured against.
		Game.player.level = 20;
		Game.player.profile().faction = 2;
		out = new ByteArrayOutputStream();
		// Sender writes into the byte buffer, and requests() reads it back.
		Game.sender = new Sender(out);
		Game.notices = new MessageList();
		Game.hpPotionCounts = new int[2];
		Game.manaPotionCounts = new int[2];
		InfoScreen.messages = new MessageList();
		PendingQueue.useQueue.removeAllElements();
		PendingQueue.sellQueue.removeAllElements();
	}

	/**
	 * Price is always 100 and count 5, which is why every expected panel shows "Giá: 100". A null
	 * stats array leaves item.stats null.
	 */
	private static Item item(int id, int type, String name, int[] stats) {
		Item item = new Item();
		item.id = id;
		item.type = type;
		item.name = name;
		item.price = 100;
		item.count = 5;
		if (stats != null) {
			item.stats = new char[stats.length];
			for (int i = 0; i < stats.length; i++) {
				item.stats[i] = (char) stats[i];
			}
		}
		return item;
	}

	// level, sub stats 1-4, stats 5-10, gems 11-21, sockets, enhancement/binding, durability, max
	private static Item equip(int type, String name, int level, int bindWord, int durability) {
		// There are 26 slots, following the layout above: slot 0 is the level, 22 the sockets, 23
		// the enhancement and binding word, 24 the durability and 25 the maximum, fixed at 100.
		int[] s = new int[26];
		s[0] = level;
		// The tests show the high byte as the enhancement level and the low byte as the binding
		// type. 0x0302 gives "Tăng cường 3" and counts as bound; 0x0301 is not bound, and 0x0201
		// shows enhancement 2.
		s[23] = bindWord;
		s[24] = durability;
		s[25] = 100;
		return item(7, type, name, s);
	}

	private static String text(MessageList list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// The '^' prefix lets an assertion check which lines isHeader reports as centred.
			sb.append(list.isHeader(i) ? "^" : "").append(list.elementAt(i)).append('\n');
		}
		return sb.toString();
	}

	// Decodes what Sender wrote: "code:[values]" per request.
	private String requests() throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		StringBuffer sb = new StringBuffer();
		// Each record is read in the order Sender writes it: a short code, a short count, then
		// that many ints.
		while (in.available() > 0) {
			sb.append(in.readShort()).append(':');
			int[] values = new int[in.readShort()];
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readInt();
			}
			// Arrays.toString renders one value as "[9]" and no values as "[]".
			sb.append(Arrays.toString(values)).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void formatMoneyGroupsByThreeWithSignFirst() {
		assertEquals("1 234 567", ItemInfo.formatMoney(1234567));
		assertEquals("-123 456", ItemInfo.formatMoney(-123456));
		assertEquals("12", ItemInfo.formatMoney(12));
	}

	@Test
	public void qualityFromNameKeywords() {
		assertEquals("40f651", ItemInfo.qualityColor("好汉的刀"));
		assertEquals("00ffff", ItemInfo.qualityColor("一等完美的刀"));
		assertEquals("ffffff", ItemInfo.qualityColor("刀"));
		assertEquals(2, ItemInfo.qualityTier("完美的刀"));
		assertEquals(4, ItemInfo.qualityTier("神秘的刀"));
		assertEquals(0, ItemInfo.qualityTier("三级刀"));
	}

	@Test
	public void isEquipBoundReadsBindingType() {
		assertTrue(ItemInfo.isEquipBound(equip(45, "刀", 1, 0x0302, 50)));
		assertFalse(ItemInfo.isEquipBound(equip(45, "刀", 1, 0x0301, 50)));
		// Type 18 is not treated as equipment, so the same binding word does not make it bound.
		assertFalse(ItemInfo.isEquipBound(equip(18, "刀", 1, 0x0302, 50)));
	}

	@Test
	public void showItemDetailsListsEquipment() {
		Item sword = equip(45, "完美的剑", 10, 0x0302, 50);
		sword.stats[1] = 5;
		sword.stats[4] = 2;
		sword.stats[5] = 100;
		sword.stats[9] = 7;
		sword.stats[11] = 3;
		sword.stats[18] = 4;
		// 3 << 8 is 768, which sets the high byte of the socket slot. The assertion expects a row
		// of three icons.
		sword.stats[22] = 3 << 8;
		ItemInfo.showItemDetails(-1, sword);
		assertEquals("^<颜色eb40f6>完美的剑\n<颜色ffffff>Đồ của Nga My\nGiá: 100\n"
				+ "<颜色ffffff>Cấp 10<颜色ffffff>\nCông:  5\nNhanh:  2\n"
				+ "<颜色40f651>Độ bền:  100\n<颜色40f651>Công:  7\n"
				+ "<颜色45f7f3>Lỗ  <增效20><增效14><增效0>\n"
				+ "<颜色40f651>绿Đá qúyĐộ bền:  +3\n<颜色40f651>红Đá qúy根骨 +4\n"
				+ "<颜色ffffff>Tăng cường  3\n<颜色ffffff>Thiết bị dàng buộc\n"
				+ "<颜色ffffff>Bền vững: 50/100\n", text(InfoScreen.messages));
	}

	@Test
	public void showItemDetailsMarksLowLevelAndDurabilityRed() {
		// Level 30 is above the player's 20, and durability is 9, so the expected output shows
		// both the level line and the durability line in ff0000.
		Item armor = equip(61, "甲", 30, 0, 9);
		armor.stats[6] = 4;
		ItemInfo.showItemDetails(0, armor);
		assertEquals("^<颜色ff00ff>Thiết bị hiện tại\n<颜色ffffff>甲\n<颜色ffffff>Thiếu Lấm\nGiá: 100\n"
				+ "<颜色ff0000>Cấp 30<颜色ffffff>\n<颜色40f651>Sức mạnh 4\n"
				+ "<颜色ff0000>Bền vững:   9/100\n", text(InfoScreen.messages));
	}

	@Test
	public void showItemDetailsOtherTypes() {
		// With a first argument of 2, none of these panels gets a leading header line.
		ItemInfo.showItemDetails(2, item(1, 2, "药", new int[] { 1, 50 }));
		ItemInfo.showItemDetails(2, item(2, 4, "饭", new int[] { 1, 3, 0, 0, 0, 0, 60 }));
		Item soul = item(3, 24, "魂", null);
		soul.power = 6;
		soul.exp = 10;
		soul.nextExp = 90;
		ItemInfo.showItemDetails(2, soul);
		Item quest = item(4, 18, "信", null);
		// Type 18 keeps its stats as text, so the characters are printed as one line.
		quest.stats = "Giao thư".toCharArray();
		ItemInfo.showItemDetails(2, quest);
		assertEquals("<颜色ffffff>Máu\nGiá: 100\n<颜色ffffff>Cấp 1<颜色ffffff>\n效果  +50\n"
				+ "<颜色ffffff>Thực phẩm\nGiá: 100\n<颜色ffffff>Cấp 1<颜色ffffff>\n"
				+ "<颜色55e947>Sức mạnh 3\n<颜色fdf656>Thời gian  60\n"
				+ "<颜色ffffff>力量  <颜色00ff00>6\n<颜色ffffff>当前经验  <颜色ffff00>10\n"
				+ "<颜色ffffff>升级经验  <颜色ffff00>90\n"
				+ "<颜色ffffff>Nhiệm vụ\nGiá: 100\nGiao thư\n", text(InfoScreen.messages));
	}

	@Test
	public void compareItemsPairsEachSlot() {
		Item worn = equip(45, "刀", 10, 0x0201, 50);
		worn.stats[5] = 100;
		worn.stats[12] = 2;
		Item other = equip(53, "完美的刀", 12, 0, 80);
		other.stats[1] = 4;
		other.stats[5] = 120;
		// Every slot is paired as "worn >> other", and a slot empty on one side shows 0.
		ItemInfo.compareItems(worn, other);
		assertEquals("^<颜色ff00ff>Thiết bị hiện tại\n<颜色ffffff>刀\n<颜色ffffff>Đồ của Nga My\n"
				+ "<颜色ff00ff>So với\n<颜色eb40f6>完美的刀\n<颜色ffffff>Đồ của Nga My\n"
				+ "<颜色ffffff>level: 10 >> 12\nCông:  0 >> 4\n<颜色40f651>Độ bền:  100 >> 120\n"
				+ "<颜色40f651>NgọcDame:  2 >> 0\n<颜色ffffff>Tăng cường  2 >> 0\n"
				+ "<颜色ffffff>拾取绑定 >> Không dàng buộc\n"
				+ "<颜色ffffff>Bền vững: 50/100 >> 80/100\n", text(InfoScreen.messages));
	}

	@Test
	public void compareItemsWithOtherNameTableOrNotEquipment() {
		Item worn = equip(45, "刀", 10, 0, 50);
		worn.stats[6] = 3;
		Item other = equip(61, "甲", 10, 0, 50);
		other.stats[6] = 4;
		ItemInfo.compareItems(worn, other);
		String text = text(InfoScreen.messages);
		assertTrue(text, text.contains("<颜色40f651>Dame:  3 >> 0\n<颜色40f651>Sức mạnh 0 >> 4\n"));

		InfoScreen.messages = new MessageList();
		// A non-equipment item is still listed, and it ends with a header line refusing the
		// comparison.
		ItemInfo.compareItems(worn, item(1, 2, "药", new int[] { 1, 50 }));
		assertTrue(text(InfoScreen.messages).endsWith("<颜色ffffff>Máu\n^<颜色ff0000>Không thể so sánh！\n"));
	}

	@Test
	public void useItemSendsPotionOnce() throws IOException {
		Item potion = item(9, 2, "药", new int[] { 1, 50 });
		assertTrue(ItemInfo.useItem(potion));
		assertEquals("78:[9]", requests());
		// The second use is refused with a notice and writes no new request, so the buffer still
		// holds only the first one.
		assertFalse(ItemInfo.useItem(potion));
		assertEquals("<颜色ff0000>Đang uống mà! ", Game.notices.lastElement());
		assertEquals("78:[9]", requests());
	}

	@Test
	public void useItemRefusesLowLevelAndWrongFaction() throws IOException {
		assertFalse(ItemInfo.useItem(equip(45, "刀", 21, 0, 50)));
		assertFalse(ItemInfo.useItem(equip(70, "刀", 1, 0, 50)));
		assertFalse(ItemInfo.useItem(equip(52, "刀", 1, 0, 50)));
		assertFalse(ItemInfo.useItem(equip(44, "刀", 1, 0, 50)));
		assertEquals("[<颜色ff0000>Chưa đủ trình ! , <颜色ff0000>Không phải đồ phái mình ! , "
				+ "<颜色ff0000>Không phải đồ phái mình ! , <颜色ff0000>Không phải đồ phái mình ! ]",
				Game.notices.toString());
		assertTrue(ItemInfo.useItem(equip(61, "刀", 20, 0, 50)));
		assertTrue(ItemInfo.useItem(equip(51, "刀", 1, 0, 50)));
		assertTrue(ItemInfo.useItem(equip(43, "刀", 1, 0, 50)));
		// An accepted equipment use writes no request.
		assertEquals("", requests());
	}

	@Test
	public void useItemManaPotionWhileInUseIsRefused() throws IOException {
		Game.manaPotionCounts[0] = 1;
		assertFalse(ItemInfo.useItem(item(9, 3, "丹", new int[] { 1, 50 })));
		assertEquals("<颜色ff0000>Đang uống mà! ", Game.notices.lastElement());
		assertEquals("", requests());
	}

	@Test
	public void useItemMallAndFoodRequests() throws IOException {
		assertTrue(ItemInfo.useItem(item(8, 21, "礼包", null)));
		assertTrue(ItemInfo.useItem(item(6, 4, "饭", new int[] { 1, 3, 0, 0, 0, 0, 60 })));
		assertTrue(ItemInfo.useItem(item(7, 4, "饭", new int[0])));
		// Food still sends its request when its stats array is empty.
		assertEquals("117:[1, 5] 78:[6] 78:[7]", requests());
	}

	@Test
	public void refreshPendingResendsWhileQueued() throws IOException {
		ItemInfo.refreshPending();
		// Empty queues send nothing. Each non-empty queue sends one request carrying no values.
		assertEquals("", requests());
		PendingQueue.useQueue.addElement(item(1, 2, "药", null));
		PendingQueue.sellQueue.addElement(item(2, 4, "饭", null));
		ItemInfo.refreshPending();
		assertEquals("47:[] 94:[]", requests());
	}

	@Test
	public void startLoadsShippedItems() throws IOException {
		// Reads the same /items.txt resource that startApp shows, so it must be on the test
		// classpath.
		Vector items = Game.loadItems("/items.txt");
		assertEquals(7, items.size());
		Item sword = (Item) items.elementAt(0);
		assertEquals(26, sword.stats.length);
		assertTrue(ItemInfo.isEquipBound(sword));
		assertEquals(500, ((Item) items.elementAt(4)).nextExp);
		assertEquals("Mang thư đến Lạc Dương", new String(((Item) items.lastElement()).stats));
	}
}
