/*
 * Builds the text of the item info panel and decides whether an item may be used. Keywords in an
 * item's name pick a hex color for the "<颜色...>" tags, and the type number picks a category label.
 * The packed char stats array is read in fixed slices: level at 0, four sub stats at 1-4, six
 * stats at 5-10, eleven gem slots at 11-21, and three words at the end for enhancement/binding,
 * current durability and max durability. compareItems and showItemDetails both depend on that
 * layout and on the name tables keeping their order, while useItem checks requirements and changes
 * Game counters before sending a request.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemInfo {

	/**
	 * Indexed by gem slot 0-10, so the order must match stats[11..21]. The first six entries
	 * repeat equipStatNames and the last five repeat coreAttributeNames.
	 */
	public static final String attributeNames[] = { "Độ bền: ", "Dame: ",
			"Hit: ", "Nhanh: ", "Công: ", "Thủ: ", "Sức mạnh", "根骨", "Sáng tạo",
			"thề chất", "身法" };

	public static final String coreAttributeNames[] = { "Sức mạnh", "根骨",
			"Sáng tạo", "thề chất", "身法" };

	public static final String equipStatNames[] = { "Độ bền: ", "Dame: ",
			"Hit: ", "Nhanh: ", "Công: ", "Thủ: " };

	/**
	 * Used in place of equipStatNames when the item type is above 60; both tables have six
	 * entries, so index k labels the same stats slot.
	 */
	public static final String equipStatNamesHigh[] = { "Độ bền: ",
			"Sức mạnh", "根骨", "Sáng tạo", "thề chất", "身法" };

	/**
	 * Index i labels stats[i + 1], the four sub stats read right after the level.
	 */
	public static final String subStatNames[] = { "Công: ", "Thủ: ", "Dame: ",
			"Nhanh: " };

	/**
	 * Indexed by the low byte of the enhancement/binding word, so only values 0-3 have a name.
	 */
	public static final String bindingNames[] = { "Không dàng buộc", "拾取绑定",
			"Thiết bị dàng buộc", "Là ràng buộc" };

	// 颜色名称
	public static String[] colorNames = new String[] { "红", "黄", "蓝", "绿", "?" };

	// 数字按三位分组
	public static String formatMoney(int balance) {
		// The sign is written first and the value negated, so the grouping below sees only digits.
		StringBuffer sb = new StringBuffer();
		if (balance < 0) {
			sb.append("-");
			balance = -balance;
		}

		String strBalance = Integer.toString(balance);
		int group;
		// group is the digit count of the leading short group. For 1234567 (7 digits) group is 1,
		// so spaces go before indexes 1 and 4, giving "1 234 567". For 123456 group is 0 and the i
		// > 0 test stops a leading space, giving "123 456".
		group = strBalance.length() % 3;

		for (int i = 0; i < strBalance.length(); i++) {
			if (i > 0 && i >= group && (i - group) % 3 == 0) {
				sb.append(" ");
			}
			sb.append(strBalance.substring(i, i + 1));
		}
		return sb.toString();
	}

	// 绘制物品图标
	public static void drawItemIcon(Graphics g, int x, int y, Item item) {
		// The icon is masked to an unsigned byte, so the lookup index is always 0-255.
		ImagePainter.draw(g, item.icon & 0xff, x, y, null);
	}

	// 绑定类型是否为装备绑定
	public static boolean isEquipBound(Item item) {
		// Only equipment types 41-92 have the packed word read here, the third entry from the end.
		// Its low byte is the binding type, so 0x0302 (grade 3, binding 2) returns true.
		if (item.type >= 41 && item.type <= 92 && item.stats != null
				&& item.stats.length > 0) {
			int cLen = item.stats.length;
			if (item.stats[cLen - 3] != 0 && (item.stats[cLen - 3] & 0xff) == 2) {
				return true;
			}
		}

		return false;
	}

	// 名字色调
	public static String qualityColor(String name) {
		// Tests run in order and the first match wins, so a name holding both a tier-one and a
		// tier-three keyword gets the tier-one color. The result is a bare hex string that callers
		// wrap in a "<颜色...>" tag.
		if (name.indexOf("好汉的") != -1) {
			return "40f651"; // 品质好汉的
		} else if (name.indexOf("义士的") != -1 || name.indexOf("破碎的") != -1
				|| name.indexOf("崩坏的") != -1 || name.indexOf("陈旧的") != -1
				|| name.indexOf("一等") != -1 || name.indexOf("一级") != -1) {
			return "00ffff"; // 一级的
		} else if (name.indexOf("侠客的") != -1 || name.indexOf("二等") != -1
				|| name.indexOf("二级") != -1) {
			return "00a0e9"; // 二级的
		} else if (name.indexOf("高手的") != -1 || name.indexOf("完整的") != -1
				|| name.indexOf("精致的") != -1 || name.indexOf("完美的") != -1
				|| name.indexOf("不凡的") != -1 || name.indexOf("三等") != -1
				|| name.indexOf("三级") != -1) {
			return "eb40f6"; // 三级的
		} else if (name.indexOf("宗师的") != -1 || name.indexOf("四等") != -1
				|| name.indexOf("四级") != -1) {
			return "f69140"; // 四级的
		} else if (name.indexOf("神秘的") != -1 || name.indexOf("五等") != -1
				|| name.indexOf("五级") != -1 || name.indexOf("六级") != -1
				|| name.indexOf("七级") != -1 || name.indexOf("八级") != -1) {
			return "f7ec34"; // 五级的
		} else {
			return "ffffff";
		}
	}

	// 品质
	public static byte qualityTier(String name) {
		// Only the named-quality keywords count here; numbered grades such as "三级" give 0 even
		// though qualityColor colors them.
		if (name.indexOf("高手的") != -1 || name.indexOf("完整的") != -1
				|| name.indexOf("精致的") != -1 || name.indexOf("完美的") != -1
				|| name.indexOf("不凡的") != -1) {
			return 2;
		} else if (name.indexOf("宗师的") != -1) {
			return 3;
		} else if (name.indexOf("神秘的") != -1) {
			return 4;
		}

		return 0;
	}

	// 所属类型
	private static String typeName(Item item) {
		// Types not listed (for example 5-15, 23 or 57-60) leave the label as an empty string.
		String type = "";

		if (item.type == 1) {
			type = "Vật liệu";
		} else if (item.type == 2) {
			type = "Máu";
		} else if (item.type == 3) {
			type = "Mana";
		} else if (item.type == 4) {
			type = "Thực phẩm";
		} else if (item.type == 16) {
			type = "Đánh lửa";
		} else if (item.type == 17) {
			type = "Đặc biệt";
		} else if (item.type == 18) {
			type = "Nhiệm vụ";
		} else if (item.type == 19) {
			type = "Nhiệm vụ mua bán";
		} else if (item.type == 20) {
			type = "Là ràng buộc";
		} else if (item.type == 21) { // 商城道具
			type = "商城道具";
		} else if (item.type == 22) { // 请帖
			type = "请帖";
		} else if (item.type == 24) { // 兽魂
			type = "兽魂";
		} else if (item.type == 51 || item.type == 43) {
			type = "Đồ của Thiếu Lâm";
		} else if (item.type == 52 || item.type == 44) {
			type = "Đồ củaThiên Nhẫn";
		} else if (item.type == 53 || item.type == 45) {
			type = "Đồ của Nga My";
		} else if (item.type == 54 || item.type == 46) {
			type = "Đồ của Mộ Dung";
		} else if (item.type == 55 || item.type == 56) {
			type = "新手专用";
		} else if (item.type >= 41 && item.type <= 56) {
			type = "Đồ dùng chung";
		} else if (item.type >= 61 && item.type <= 68) {
			type = "Thiếu Lấm";
		} else if (item.type >= 69 && item.type <= 76) {
			type = "Thiên Nhẫn";
		} else if (item.type >= 77 && item.type <= 84) {
			type = "Nga My";
		} else if (item.type >= 85 && item.type <= 92) {
			type = "Mộ Dung";
		}
		return type;
	}

	// 比较道具
	public static void compareItems(Item myItem, Item otherItem) {
		// Both items' names and type labels are always shown, even when the check below rejects
		// the comparison.
		String colorName = ItemInfo.qualityColor(myItem.name);
		InfoScreen.messages.addHeader("<颜色ff00ff>Thiết bị hiện tại");
		InfoScreen.messages.addLine("<颜色" + colorName + ">" + myItem.name);
		InfoScreen.messages.addLine("<颜色ffffff>" + typeName(myItem));
		// 对方物品
		colorName = ItemInfo.qualityColor(otherItem.name);
		InfoScreen.messages.addLine("<颜色ff00ff>So với");
		InfoScreen.messages.addLine("<颜色" + colorName + ">" + otherItem.name);
		InfoScreen.messages.addLine("<颜色ffffff>" + typeName(otherItem));

		// Both items must be in the equipment range 41-92, otherwise only the error header is
		// added.
		if (!(myItem.type >= 41 && myItem.type <= 92 && otherItem.type >= 41 && otherItem.type <= 92)) {
			InfoScreen.messages.addHeader("<颜色ff0000>Không thể so sánh！");
			return;
		}

		if (myItem.stats == null || myItem.stats.length == 0
				|| otherItem.stats == null || otherItem.stats.length == 0) {
			return;
		}

		// cnt and cnt2 step through the two stats arrays in lockstep, so each printed line pairs
		// the same slot from both items. Both arrays need entries 0-21 plus the three trailing
		// words.
		int cnt = 0, cnt2 = 0;
		
		InfoScreen.messages.addLine("<颜色ffffff>level: " + (myItem.stats[cnt++] & 0xffff) + " >> " + (otherItem.stats[cnt2++] & 0xffff));

		// 附加属性1--攻、防、Dame、敏
		for (int i = 0; i < 4; i++, cnt++, cnt2++) {
			if (!(myItem.stats[cnt] == 0 && otherItem.stats[cnt2] == 0)) {
				InfoScreen.messages.addLine(subStatNames[i] + " "
								+ (myItem.stats[cnt] & 0xffff) + " >> " 
								+ (otherItem.stats[cnt2] & 0xffff));
			}
		}
		
		// When one item is above 60 and the other is not, the six stats use different name tables.
		// Each side then gets its own line with 0 for the other item, for example type 61 against
		// type 45.
		if (!((myItem.type > 60 && otherItem.type > 60) || (myItem.type <= 60 && otherItem.type <= 60))) {
			// 属性名称表不同时分别显示
			for (int k = 0; k < 6; k++, cnt++, cnt2++) {
				if (myItem.stats[cnt] != 0) {
					if (myItem.type > 60) {
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNamesHigh[k] + " "
							+ (myItem.stats[cnt] & 0xffff) + " >> 0");
					}else{
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNames[k] + " "
							+ (myItem.stats[cnt] & 0xffff) + " >> 0");
					}
				}
				if (otherItem.stats[cnt2] != 0) {
					if (otherItem.type > 60) {
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNamesHigh[k] + " 0"
							+ " >> " + (otherItem.stats[cnt2] & 0xffff));
					}else{
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNames[k] + " 0"
							+ " >> " + (otherItem.stats[cnt2] & 0xffff));
					}
				}
			}
		}else{
			// Both items use the same name table, so one line per slot is shown, skipped only when
			// both values are zero.
			for (int k = 0; k < 6; k++, cnt++, cnt2++) {
				if (!(myItem.stats[cnt] == 0 && otherItem.stats[cnt2] == 0)) {
					if (myItem.type > 60) {
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNamesHigh[k] + " "
							+ (myItem.stats[cnt] & 0xffff) + " >> " + (otherItem.stats[cnt2] & 0xffff));
					}else{
						InfoScreen.messages.addLine("<颜色40f651>" + equipStatNames[k] + " "
							+ (myItem.stats[cnt] & 0xffff) + " >> " + (otherItem.stats[cnt2] & 0xffff));
					}
				}
			}	
		}

		// 宝石属性

		for (int i = 0; i < 11; i++, cnt++, cnt2++) {
			if (!(myItem.stats[cnt] == 0
					&& otherItem.stats[cnt2] == 0)) {
				InfoScreen.messages.addLine("<颜色40f651>Ngọc" + attributeNames[i] + " "
						+ ( myItem.stats[cnt] & 0xffff) + " >> " 
						+ (otherItem.stats[cnt2] & 0xffff));
			}
		}

		// 强化等级、绑定类型、耐久
		int len = myItem.stats.length, len2 = otherItem.stats.length;
		// These reads count from each array's own end, so arrays of different lengths still line
		// up. The high byte is the grade and the low byte selects the binding name.
		if (!(myItem.stats[len - 3] == 0 && otherItem.stats[len2 - 3] == 0)) {
			InfoScreen.messages.addLine("<颜色ffffff>Tăng cường  "
							+ (myItem.stats[len - 3] >> 8) + " >> " 
							+ (otherItem.stats[len2 - 3] >> 8));
			InfoScreen.messages.addLine("<颜色ffffff>" + bindingNames[myItem.stats[len - 3] & 0xff]
							+ " >> " + bindingNames[otherItem.stats[len2 - 3] & 0xff]);
		}
		// Durability is always shown as current/max for both items, with no zero check.
		InfoScreen.messages.addLine("<颜色ffffff>Bền vững: "
						+ (myItem.stats[len - 2] & 0xffff) + "/" + (myItem.stats[len - 1] & 0xffff) 
						+ " >> " + (otherItem.stats[len2 - 2] & 0xffff) + "/" + (otherItem.stats[len2 - 1] & 0xffff));
	}

	// 显示物品细节
	public static void showItemDetails(int heading, Item item) {
		String str;
		String colorName = ItemInfo.qualityColor(item.name);

		// heading picks what comes first: -1 shows the name as a header, 0 adds the "current equipment"
		// header, and 1 adds a plain line. Any other value shows no name.
		if (heading == -1) {
			// -1: 仅显示名称
			InfoScreen.messages.addHeader("<颜色" + colorName + ">" + item.name);
		} else if (heading == 0) {
			InfoScreen.messages.addHeader("<颜色ff00ff>Thiết bị hiện tại");
			InfoScreen.messages.addLine("<颜色" + colorName + ">" + item.name);
		} else if (heading == 1) {
			InfoScreen.messages.addLine("<颜色ff00ff>Không có thiết bị");
			InfoScreen.messages.addLine("<颜色" + colorName + ">" + item.name);
		}

		// 所属类型
		if (item.type != 24) {
			// 非兽魂
			InfoScreen.messages.addLine("<颜色ffffff>" + typeName(item));
		}

		int type = item.type;
		char[] stats = item.stats;

		// 价格
		if (type != 21 && type != 24) {
			InfoScreen.messages.addLine("Giá: " + item.price);
		}

		// Potions, food and equipment all keep their required level in stats[0].
		if ((type >= 2 && type <= 4) || (type >= 41 && type <= 92)) {
			if (stats == null || stats.length == 0) {
				return;
			}
			colorName = "ffffff";

			// Cấp bậc

			if ((stats[0] & 0xffff) > Game.player.level) {
				colorName = "ff0000";
			}

			InfoScreen.messages.addLine("<颜色" + colorName + ">Cấp " + (stats[0] & 0xffff)
							+ "<颜色ffffff>");

			// Potion types 2 and 3 keep their effect amount in stats[1].
			if (type == 2 || type == 3) { // 药品
				// 效果
				InfoScreen.messages.addLine("效果  +" + (stats[1] & 0xffff));
			} else if (type == 4) { // 食物
				// 基本属性
				for (int i = 0; i < 5; i++) {
					// For food, the five core attributes are in stats[1..5] and the duration is in
					// stats[6].
					if (stats[i + 1] != 0) {
						InfoScreen.messages.addLine("<颜色55e947>" + coreAttributeNames[i] + " "
										+ (stats[i + 1] & 0xffff));
					}
				}

				// 持续时间
				InfoScreen.messages.addLine("<颜色fdf656>Thời gian  "
						+ (stats[6] & 0xffff));
			} else {
				// 装备
				// Thuộc tính Thêm

				// 附加属性1--攻、防、Dame、敏
				for (int i = 0; i < 4; i++) {
					if (stats[i + 1] != 0) {
						InfoScreen.messages.addLine(subStatNames[i] + " "
										+ (stats[i + 1] & 0xffff));
					}
				}

				for (int i = 0; i < 6; i++) {
					if (stats[i + 5] != 0) {
						if (type > 60) {
							InfoScreen.messages.addLine("<颜色40f651>" + equipStatNamesHigh[i] + " "
									+ (stats[i + 5] & 0xffff));
						}else{
							InfoScreen.messages.addLine("<颜色40f651>" + equipStatNames[i] + " "
									+ (stats[i + 5] & 0xffff));
						}
					}
				}

				int sockets;
				// The socket count is the high byte of stats[22]. Each filled gem slot adds an
				// icon tag grouped as in gemColorIndex, then empty tags pad up to the socket count;
				// with 3 sockets and one gem you get one filled tag and two empty tags.
				if (stats[22] != 0 && (sockets = (stats[22] >> 8)) > 0) {
					str = "<颜色45f7f3>Lỗ  ";
					int filled = 0;
					for (int i = 0; i < 11; i++) {
						if (stats[i + 11] != 0) {
							if (i >= 6 && i <= 10) {
								str += "<增效14>";
							} else if (i == 4 || i == 5) {
								str += "<增效16>";
							} else if (i == 1 || i == 3) {
								str += "<增效18>";
							} else if (i == 2 || i == 0) {
								str += "<增效20>";
							}
							filled++;
						}
					}
					// 空槽
					for (int i = filled; i < sockets; i++) {
						str += "<增效0>";
					}
					if (str != "") {
						InfoScreen.messages.addLine(str);
					}
				}

				// Each gem gets its color word from gemColorIndex(i) and its attribute name from gem
				// slot i.
				for (int i = 0; i < 11; i++) {
					if (stats[i + 11] != 0) {
						InfoScreen.messages.addLine("<颜色40f651>" + colorNames[gemColorIndex(i)] + "Đá qúy"
										+ attributeNames[i] + " +"
										+ (stats[i + 11] & 0xffff));
					}
				}

				// 强化等级、绑定类型
				int len = stats.length;
				if (stats[len - 3] != 0) {
					// For example, 0x0201 gives grade 2 and binding name index 1. The grade line
					// is skipped when the grade is 0.
					int grade = stats[len - 3] >> 8; // 强化等级
					int bind = stats[len - 3] & 0xff; // bind 绑定类型
					if (grade > 0) {
						InfoScreen.messages.addLine("<颜色ffffff>Tăng cường  " + grade);
					}
					if (bind >= 0) {
						InfoScreen.messages.addLine("<颜色ffffff>" + bindingNames[bind]);
					}
				}

				// Durability of 10 or less is shown in red.
				if ((stats[len - 2] & 0xffff) > 10) {
					InfoScreen.messages.addLine("<颜色ffffff>Bền vững: "
									+ (stats[len - 2] & 0xffff) + "/"
									+ (stats[len - 1] & 0xffff));
				} else {
					InfoScreen.messages.addLine("<颜色ff0000>Bền vững:   "
									+ (stats[len - 2] & 0xffff) + "/"
									+ (stats[len - 1] & 0xffff));
				}
			}
		} else if (type == 24) {
			// 兽魂
			if (item.power > 0) {
				// Type 24 reads its values from item fields rather than stats, and skips any
				// attribute that is not positive.
				InfoScreen.messages.addLine("<颜色ffffff>力量  <颜色00ff00>"
								+ item.power);
			}
			if (item.bone > 0) {
				InfoScreen.messages.addLine("<颜色ffffff>根骨  <颜色00ff00>"
								+ item.bone);
			}
			if (item.body > 0) {
				InfoScreen.messages.addLine("<颜色ffffff>体魄  <颜色00ff00>"
								+ item.body);
			}
			if (item.mind > 0) {
				InfoScreen.messages.addLine("<颜色ffffff>慧心  <颜色00ff00>"
								+ item.mind);
			}
			if (item.agility > 0) {
				InfoScreen.messages.addLine("<颜色ffffff>身法  <颜色00ff00>"
								+ item.agility);
			}

			InfoScreen.messages.addLine("<颜色ffffff>当前经验  <颜色ffff00>" + item.exp);
			InfoScreen.messages.addLine("<颜色ffffff>升级经验  <颜色ffff00>" + item.nextExp);
		} else {
			if (stats == null || stats.length == 0) {
				return;
			}
			// For all other types, the stats chars are shown directly as text.
			InfoScreen.messages.addLine(new String(stats));
		}
	}

	// 使用道具
	public static boolean useItem(Item item) {
		int type = item.type;
		if ((type >= 2 && type <= 4) || (type >= 41 && type <= 92)) { // 等级与门派要求
			// Notice color 16711680 is 0xFF0000. Any failed requirement returns false before the
			// counters or requests below are touched.
			if (item.stats != null && item.stats.length > 0
					&& (item.stats[0] & 0xffff) > Game.player.level) {
				Game.notices.addLine("Chưa đủ trình ! ",
						16711680);
				return false;
			}
			if (type >= 61) { // 门派装备
				// Faction gear 61-92 comes in blocks of eight, block = (type - 61) / 8. Type 70 is
				// block 1 and needs faction 3; types 61-68, 51 and 43 all need faction 2.
				if (Game.player.profile().faction - 2 != (type - 61) / 8) {
					Game.notices.addLine("Không phải đồ phái mình ! ",
							16711680);
					return false;
				}
			} else if (type >= 51 && type <= 54) { // 门派专属物品
				if (Game.player.profile().faction != type - 49) {
					Game.notices.addLine("Không phải đồ phái mình ! ",
							16711680);
					return false;
				}
			} else if (type >= 43 && type <= 46) { // 门派专属物品
				if (Game.player.profile().faction != type - 41) {
					Game.notices.addLine("Không phải đồ phái mình ! ",
							16711680);
					return false;
				}
			}
		}

		if (type == 2) {
			// Use is allowed only while both counters are equal. Decrementing the first makes them
			// differ, so a second use is refused by this same check.
			if (Game.hpPotionCounts[0] == Game.hpPotionCounts[1]) { // 未在服用中才可使用
				Game.hpPotionCounts[0]--;
			} else {
				Game.notices.addLine("Đang uống mà! ", 16711680);
				return false;
			}
		} else if (type == 3) {
			// Same rule as above for type 3, using manaPotionCounts.
			if (Game.manaPotionCounts[0] != Game.manaPotionCounts[1]) {
				Game.notices.addLine("Đang uống mà! ", 16711680);
				return false;
			}
			Game.manaPotionCounts[0]--;
		} else if (type == 21) { // 商城道具
			// Type 21 sends its count under code 117 and returns without calling sendUse.
			Game.send(new int[] { 1, item.count }, 117);
			return true;
		}

		// Only these types send a use request with code 78; equipment and other types still return
		// true with no request sent.
		if (type == 2 || type == 3 || type == 4 // food
				|| type == 15 || type == 16 || type == 17) {
			Game.sender.sendUse(item, 78);
			return true;
		}

		return true;
	}

	// 队列非空时重新发送请求
	public static void refreshPending() {
		// Each non-empty queue triggers its own send, so both requests can go out in one call.
		if (PendingQueue.useQueue.size() > 0) {
			Game.send(null, 47);
		}
		if (PendingQueue.sellQueue.size() > 0) {
			Game.sendBatch(null, 94);
		}
	}

	// 宝石颜色索引
	private static byte gemColorIndex(int i) {
		// Maps gem slot index to a colorNames index using the same groups as the socket icons; any
		// slot outside 0-10 gets 4.
		if (i >= 6 && i <= 10) {
			return 0;
		} else if (i == 4 || i == 5) {
			return 1;
		} else if (i == 1 || i == 3) {
			return 2;
		} else if (i == 2 || i == 0) {
			return 3;
		}
		return 4; // 未知
	}

}
