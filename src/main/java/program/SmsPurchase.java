/*
 * Runs an in-game SMS purchase screen as a small state machine: update() reads keys once per frame
 * and moves between browsing (0), sending (1), failure (2), settling a delivered message (3) and
 * success (4), and paint() draws the screen for the current state. States 2 and 3 are entered from
 * outside update(), after the SmsSender built in states 0, 2 and 3 finishes. selectedItem is the
 * shared index into the message tables, the per-item counters in EffectPlayer and the reward
 * switch. save() and load() persist the purchase counters and unlocks to the "DHXYSMS" record
 * store in one fixed byte layout.
 */
package program;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

//短信计费
public final class SmsPurchase {
	/**
	 * State 3 never stays visible: one update() either grants the item and moves to 4 or starts
	 * another send and moves to 1.
	 */
	static int state;                // 状态：0浏览 1发送中。。。 2发送失败，请重试！ 3结算计费结果 4支付成功
	/**
	 * Valid range is 0..17 for the two text tables, which have 18 entries; entries 11 and 12 are
	 * empty strings.
	 */
	public static int selectedItem;             // 第几条计费点
	/**
	 * Built once by paint() while needsWrap is true and reused afterwards, so the sent count
	 * inside it stays as it was until needsWrap is set true again.
	 */
	private static String[] wrappedLines;
	/**
	 * Recomputed by each state 0 paint(); update() pages against the value from the last paint,
	 * which is zero before any paint.
	 */
	private static int pageCount;
	/**
	 * One-based; page n shows wrappedLines[(n-1)*linesPerPage] onward.
	 */
	static int page = 1;
	static boolean purchaseDone;              // 短信计费是否成功
	static boolean needsWrap = true;
	private static int linesPerPage;
	private static String statusText;
	/**
	 * Set by the level-card reward together with savedValue and savedArray, which hold the new
	 * level and the gains that getLevelUpGains reports between the old and new level.
	 */
	public static boolean extraCharged = false;
	public static int savedValue;
	/**
	 * Level before the +3 from the level card.
	 */
	private static int savedIndex;
	public static int[] savedArray;

	/**
	 * Shown when EffectPlayer.pricePerMessage is 2, indexed by selectedItem; each text offers one
	 * 2-unit message.
	 */
	private static String[] messageTexts = new String[]{
			"点击“确定”，可购买游戏币10000两。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买等级卡，主角等级连升3级（特殊道具）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得4000两，领悟神功【如来神掌】（造成敌人单体450%伤害）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买双倍经验卡（特殊道具）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"您已达到等级上限，点击“确定”，可购买解除等级上限（特殊功能），本游戏仅此一个等级限制。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买开启飞行模式(特殊功能)。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买7折打折卡（特殊道具）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得500两，领悟神功【逍遥飞剑】（群体攻击，造成单体350%伤害）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可让他原地复活继续战斗（特殊道具）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"游戏币不够，点击“确定”，可购买游戏币10000两。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买解除等级上限（特殊功能），本游戏仅此一个等级限制。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"",    // dummy for selectedItem=11
			"",    // dummy for selectedItem=12
			"点击“确定”，可开启后续所有剧情(本游戏仅此一个剧情计费点)。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得多块【灵石】（用于换取套装），领悟神功【金宝伏魔】（群体攻击，造成单体280%伤害）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，领悟神功【皓月星空】（造成单体400%伤害）【飞龙碎月】（群体攻击，造成单体300%伤害）。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买此次战斗敌人全灭功能。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买开启飞行模式(特殊功能)。信息费2元/条（共1条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）"
	};
	/**
	 * Shown for any other price; these texts offer two 1-unit messages for the same total.
	 */
	private static String[] altMessageTexts = new String[]{
			"点击“确定”，可购买游戏币10000两。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买等级卡，主角等级连升3级（特殊道具）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得4000两，领悟神功【如来神掌】（造成敌人单体450%伤害）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买双倍经验卡（特殊道具）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"您已达到等级上限，点击“确定”，可购买解除等级上限（特殊功能），本游戏仅此一个等级限制。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买开启飞行模式(特殊功能)。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买7折打折卡（特殊道具）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得500两，领悟神功【逍遥飞剑】（群体攻击，造成单体350%伤害）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可让他原地复活继续战斗（特殊道具）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"游戏币不够，点击“确定”，可购买游戏币10000两。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买解除等级上限（特殊功能），本游戏仅此一个等级限制。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"",    // dummy for selectedItem=11
			"",    // dummy for selectedItem=12
			"点击“确定”，可开启后续所有剧情(本游戏仅此一个剧情计费点)。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可获得多块【灵石】（用于换取套装），领悟神功【金宝伏魔】（群体攻击，造成单体280%伤害）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，领悟神功【皓月星空】（造成单体400%伤害）【飞龙碎月】（群体攻击，造成单体300%伤害）。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买此次战斗敌人全灭功能。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）",
			"点击“确定”，可购买开启飞行模式(特殊功能)。信息费1元/条（共2条，合计2元），不含通信费，客服电话01000000000。（另附赠游戏币2000两）"
	};
	/**
	 * Persisted by save() and load(); here only flags[0] is set, by items 5 and 17.
	 */
	public static boolean[] flags = new boolean[21];

	/**
	 * Only the break paths (success in state 3, and state 4) fall through to the save() at the
	 * end; return paths skip it.
	 */
	public static void update() {
		switch (SmsPurchase.state) {
			case 0:
				// Before the last page, CONFIRM turns the page and BACK leaves; sending is only
				// possible from the last page.
				if (SmsPurchase.page < SmsPurchase.pageCount) {
					if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {        // 下一页
						if (++SmsPurchase.page > SmsPurchase.pageCount) {
							SmsPurchase.page = SmsPurchase.pageCount;
							return;
						}
						return;
					} else if (Display2.isKeyPressed(Display2.KEY_BACK)) {            // 返回
						SmsPurchase.purchaseDone = false;
						// Leaving the revive offer (8) counts the party as defeated and opens
						// screen 11; leaving item 16 clears the battle state first.
						if (selectedItem == 8) {
							Character.setDefeated(true);
							InputState.setMode(-2);
							GameState.screenState = 11;
							GameState.dialogNeedsInit = true;
							return;
						} else if (selectedItem == 16) {
							GameState.battleState = 0;
							InputState.reset();
							GameState.screenState = GameState.returnState;
							return;
						}
						GameState.screenState = GameState.returnState;
						return;
					} else {
						return;
					}
				}
				// Example: level 97 with maxLevel 99 gives 100 > 99, so the level card is not
				// sent; paint() shows the matching warning.
				if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {        // 确定，发送短信
					if (selectedItem == 1 && Character.members[0][0].levels[0] + 3 > Character.maxLevel) {
						return;
					}
					SmsPurchase.state = 1;
					new SmsSender();
				}
				if (Display2.isKeyPressed(Display2.KEY_BACK)) {            // 取消
					SmsPurchase.purchaseDone = false;
					if (selectedItem == 8) {
						Character.setDefeated(true);
						InputState.setMode(-2);
						GameState.screenState = 11;
						GameState.dialogNeedsInit = true;
						return;
					} else if (selectedItem == 16) {
						GameState.battleState = 0;
						InputState.reset();
						GameState.screenState = GameState.returnState;
						return;
					}
					GameState.screenState = GameState.returnState;
				}
				return;
			case 1:
				return;
			case 2:
				// Retry starts a new SmsSender exactly as the first send did.
				if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {        // 重试
					SmsPurchase.state = 1;
					new SmsSender();
				}
				if (Display2.isKeyPressed(Display2.KEY_BACK)) {            // 返回
					SmsPurchase.purchaseDone = false;
					if (selectedItem == 8) {
						Character.setDefeated(true);
						InputState.setMode(-2);
						GameState.screenState = 11;
						GameState.dialogNeedsInit = true;
						return;
					} else if (selectedItem == 16) {
						GameState.battleState = 0;
						InputState.reset();
						GameState.screenState = GameState.returnState;
						return;
					}
					GameState.screenState = GameState.returnState;
					return;
				}
				return;
			case 3:
				// With the first message free, the count rises on every message but payment only
				// from the second. Example: required 4, price 2: message 1 pays 0, message 2 pays
				// 2, message 3 pays 4 and completes. Without the free message two messages
				// suffice.
				if (EffectPlayer.firstMessageFree) {
					// 第一条短信免费，不计入金额
					EffectPlayer.sentCounts[selectedItem]++;
					if (EffectPlayer.sentCounts[selectedItem] > 1) {
						EffectPlayer.paidAmounts[selectedItem] += EffectPlayer.pricePerMessage;
					}
				} else {
					EffectPlayer.sentCounts[selectedItem]++;
					EffectPlayer.paidAmounts[selectedItem] += EffectPlayer.pricePerMessage;
				}
				// The item is granted only once paid reaches required; items 2, 7 and 11..15 fall
				// to default and receive only 2000 money.
				if (EffectPlayer.requiredAmounts[selectedItem] <= EffectPlayer.paidAmounts[selectedItem]) {
					if (!SmsPurchase.purchaseDone) {
						SmsPurchase.purchaseDone = true;
					}
					switch (selectedItem) {
						// 12000 is the 10000 the offer text names plus the 2000 bonus every offer
						// adds.
						case 0:        // 1
							Character.money += 12000;
							break;
						case 1:        // 2
							// The old level is kept so getLevelUpGains can compare it with the new
							// level after addLevels.
							SmsPurchase.savedIndex = Character.members[0][0].getLevel(0);
							Character.members[0][0].addLevels(0, 3);
							SmsPurchase.savedValue = Character.members[0][0].levels[0];
							SmsPurchase.extraCharged = true;
							SmsPurchase.savedArray = Character.members[0][0].getLevelUpGains(SmsPurchase.savedIndex, SmsPurchase.savedValue);
							Character.members[0][0].refreshStats(false);
							Character.money += 2000;
							break;
						case 3:        // 4
							GameState.gameSpeed = 2;
							Character.money += 2000;
							break;
						case 4:        // 5
							Character.levelCapRemoved = true;
							Character.maxLevel = 99;
							GameState.showRewardDialog(0, 0);
							Character.money += 2000;
							break;
						case 6:        // 7
							GameState.hasDiscountCard = true;
							Character.money += 2000;
							break;
						case 5:        // 6
						case 17:        // 18
							// Items 5 and 17 carry the same unlock, which is why their payments
							// are mirrored below.
							GameState.storyStatus = 1;
							SmsPurchase.flags[0] = true;
							Character.money += 2000;
							break;
						case 8:        // 9
							Character.reviveAll();
							Character.money += 2000;
							break;
						case 9:        // 10
							Character.money += 12000;
							break;
						case 10:        // 11
							Character.levelCapRemoved = true;
							Character.maxLevel = 99;
							Character.money += 2000;
							break;
						case 16:        // 17
							Character.money += 2000;
							break;
						default:
							Character.money += 2000;
							break;
					}
					// The break leads to the save() after the switch.
					SmsPurchase.state = 4;    // 支付成功
					break;
				}
				// Payment toward item 5 also counts for 17 and the reverse; sentCounts are not
				// mirrored.
				if (selectedItem == 5) {
					EffectPlayer.paidAmounts[17] = EffectPlayer.paidAmounts[selectedItem];
				} else if (selectedItem == 17) {
					EffectPlayer.paidAmounts[5] = EffectPlayer.paidAmounts[selectedItem];
				}
				// Not paid up yet: progress is saved before the next message is sent
				// automatically, without another key press.
				SmsPurchase.state = 1;
				save();
				new SmsSender();
				return;
			case 4:
				// Runs every frame in state 4. Repeatable items get their counters zeroed so they
				// can be bought again, after which the test fails on later frames as long as
				// required is above zero; other items keep paid at or above required, so save()
				// repeats each frame.
				if (EffectPlayer.paidAmounts[selectedItem] >= EffectPlayer.requiredAmounts[selectedItem]) {
					switch (selectedItem) {
						case 0:
						case 1:
						case 8:
						case 9:
						case 11:
						case 12:
						case 16:
							EffectPlayer.paidAmounts[selectedItem] = 0;
							EffectPlayer.sentCounts[selectedItem] = 0;
							break;
					}
					save();
				}
				if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {        // 继续按钮
					GameState.screenState = GameState.returnState;
				}
				break;
			default:
				return;
		}
		save();
	}

	/**
	 * State 3 draws only the header bar, since update() leaves it within the same frame.
	 */
	public static void paint(Graphics g) {
		g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		GameMenu.drawHeaderBar(g, false, false);
		switch (SmsPurchase.state) {
			case 0:
				int lineIndex = 0;
				int offsetX = 0;
				// For the level card near or at the cap a warning replaces the offer, and only
				// BACK is offered.
				if (Character.members[0][0].levels[0] == Character.maxLevel && selectedItem == 1 && Character.levelCapRemoved) {
					String text = "您已经满级，无需再购买等级。";
					for (int i = 0; i < text.length(); ++i) {
						GameState.drawOutlinedText(g, String.valueOf(text.charAt(i)), 5 + offsetX % (Display2.screenWidth - 15), 3 + lineIndex * (Display2.font.getHeight() + 1), GameState.TEXT, GameState.OUTLINE, 20);
						// offsetX adds each glyph width; when offsetX modulo the line span is
						// smaller than the glyph just added, a span boundary was crossed. Example:
						// span 160, offsetX 150 plus a 12-wide glyph gives 162, 162 % 160 = 2 <
						// 12, so a new line starts and offsetX drops to 160, which draws at x 5.
						if ((offsetX += Display2.font.charWidth(text.charAt(i))) % (Display2.screenWidth - 15) < Display2.font.charWidth(text.charAt(i))) {
							++lineIndex;
							offsetX -= offsetX % (Display2.screenWidth - 15);
						}
					}
					GameState.drawOutlinedText(g, "返回", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
					return;
				} else if (Character.members[0][0].levels[0] == Character.maxLevel && selectedItem == 1 && !Character.levelCapRemoved) {
					String text = "您已达到等级上限，无法购买等级,请先到商城中解除等级上限（满级为99级）。";
					for (int i = 0; i < text.length(); ++i) {
						GameState.drawOutlinedText(g, String.valueOf(text.charAt(i)), 5 + offsetX % (Display2.screenWidth - 15), 3 + lineIndex * (Display2.font.getHeight() + 1), GameState.TEXT, GameState.OUTLINE, 20);
						if ((offsetX += Display2.font.charWidth(text.charAt(i))) % (Display2.screenWidth - 15) < Display2.font.charWidth(text.charAt(i))) {
							++lineIndex;
							offsetX -= offsetX % (Display2.screenWidth - 15);
						}
					}
					GameState.drawOutlinedText(g, "返回", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
					return;
				} else if (Character.members[0][0].levels[0] + 3 > Character.maxLevel && selectedItem == 1) {
					String text;
					if (Character.levelCapRemoved) {
						text = "本游戏满级为99级，您的等级已接近上限，无需再购买等级。";
					} else {
						text = "即将达到等级上限，无法购买等级,请先到商城中解除等级上限(满级为99级)。";
					}
					for (int i = 0; i < text.length(); ++i) {
						GameState.drawOutlinedText(g, String.valueOf(text.charAt(i)), 5 + offsetX % (Display2.screenWidth - 15), 3 + lineIndex * (Display2.font.getHeight() + 1), GameState.TEXT, GameState.OUTLINE, 20);
						if ((offsetX += Display2.font.charWidth(text.charAt(i))) % (Display2.screenWidth - 15) < Display2.font.charWidth(text.charAt(i))) {
							++lineIndex;
							offsetX -= offsetX % (Display2.screenWidth - 15);
						}
					}
					GameState.drawOutlinedText(g, "返回", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
					return;
				} else {
					String text;
					// '+' is the line-break marker for wrapText. In free mode the full offer
					// appears only before anything is sent or paid, afterwards just the notice and
					// the progress line.
					if (EffectPlayer.firstMessageFree) {
						if (EffectPlayer.sentCounts[selectedItem] == 0 && EffectPlayer.paidAmounts[selectedItem] == 0) {
							text = (EffectPlayer.pricePerMessage == 2) ? messageTexts[selectedItem] : altMessageTexts[selectedItem];
							text = text + "+" + EffectPlayer.smsNotice;
							// Remaining count adds 1 for the free message. Example: required 4,
							// paid 0, price 2 gives 4/2 + 1 = 3.
							statusText = "+您已发送" + EffectPlayer.sentCounts[selectedItem] + "条短信，还需发送" + ((EffectPlayer.requiredAmounts[selectedItem] - EffectPlayer.paidAmounts[selectedItem]) / EffectPlayer.pricePerMessage + 1) + "条短信。";
							text += statusText;
							text += "+第一条免费短信是用来接收免费游戏信息。";
						} else {
							text = EffectPlayer.smsNotice;
							statusText = "+您已发送" + EffectPlayer.sentCounts[selectedItem] + "条短信，还需发送" + ((EffectPlayer.requiredAmounts[selectedItem] - EffectPlayer.paidAmounts[selectedItem]) / EffectPlayer.pricePerMessage + 1) + "条短信。";
							text += statusText;
						}
					} else {
						text = (EffectPlayer.pricePerMessage == 2) ? messageTexts[selectedItem] : altMessageTexts[selectedItem];
						text = text + "+" + EffectPlayer.smsNotice;
						// Example: required 4, paid 2, price 2 gives (4-2)/2 = 1 message left.
						statusText = "+您已发送" + EffectPlayer.sentCounts[selectedItem] + "条短信，还需发送" + (EffectPlayer.requiredAmounts[selectedItem] - EffectPlayer.paidAmounts[selectedItem]) / EffectPlayer.pricePerMessage + "条短信。";
						text += statusText;
					}
					if (SmsPurchase.needsWrap) {
						SmsPurchase.needsWrap = false;
						SmsPurchase.wrappedLines = GameState.wrapText(text, '+', Display2.screenWidth - 10, Display2.font);
					}
					// The bottom row is reserved for softkey labels. Example: height 208, font
					// height 16 gives (208-2-16)/18 = 10 lines.
					linesPerPage = (Display2.screenHeight - 2 - Display2.font.getHeight()) / (Display2.font.getHeight() + 2);
					// Ceiling division: 23 lines at 10 per page give 3 pages.
					pageCount = ((SmsPurchase.wrappedLines.length % linesPerPage == 0) ? (SmsPurchase.wrappedLines.length / linesPerPage) : (SmsPurchase.wrappedLines.length / linesPerPage + 1));
					if (SmsPurchase.pageCount > 1) {
						for (int i = 0; i < linesPerPage; ++i) {
							// The bound check stops the last page from reading past the array when
							// it is only partly filled.
							if (i + (SmsPurchase.page - 1) * linesPerPage < SmsPurchase.wrappedLines.length
									&& SmsPurchase.wrappedLines[i + (SmsPurchase.page - 1) * linesPerPage] != null) {
								// Line i is drawn at y = 5 + i * font height.
								GameState.drawOutlinedText(g, SmsPurchase.wrappedLines[i + (SmsPurchase.page - 1) * linesPerPage], 5, 3 + (i * Display2.font.getHeight() + 2), GameState.TEXT, GameState.OUTLINE, 20);
							}
						}
						if (SmsPurchase.page == SmsPurchase.pageCount) {
							// The values 36 and 40 equal Graphics BOTTOM|LEFT and BOTTOM|RIGHT, so
							// the labels sit in the bottom corners.
							GameState.drawOutlinedText(g, "确定", 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 36);
							GameState.drawOutlinedText(g, "取消", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
						} else {
							GameState.drawOutlinedText(g, "下一页", 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 36);
							GameState.drawOutlinedText(g, "返回", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
						}
					} else {
						for (int i = 0; i < SmsPurchase.wrappedLines.length; ++i) {
							GameState.drawOutlinedText(g, SmsPurchase.wrappedLines[i], 5, 3 + (i * Display2.font.getHeight() + 2), GameState.TEXT, GameState.OUTLINE, 20);
						}
						GameState.drawOutlinedText(g, "确定", 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 36);
						GameState.drawOutlinedText(g, "取消", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
					}
					return;
				}
			case 1:
				GameState.drawOutlinedText(g, "发送中.....", Display2.screenWidth / 2, Display2.screenHeight / 2, GameState.TEXT, GameState.OUTLINE, 33);
				break;
			case 2:
				GameState.drawOutlinedText(g, "发送失败!请重试!", Display2.screenWidth / 2, Display2.screenHeight / 2, GameState.TEXT, GameState.OUTLINE, 33);
				GameState.drawOutlinedText(g, "重试", 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 36);
				GameState.drawOutlinedText(g, "返回", Display2.screenWidth - 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 40);
				break;
			case 4:
				GameState.drawOutlinedText(g, "购买成功!", Display2.screenWidth / 2, Display2.screenHeight / 2, GameState.TEXT, GameState.OUTLINE, 33);
				GameState.drawOutlinedText(g, "确定键继续游戏!", Display2.screenWidth / 2, Display2.screenHeight / 2 + 25, GameState.TEXT, GameState.OUTLINE, 33);
				GameState.drawOutlinedText(g, "继续", 5, Display2.screenHeight - 3, GameState.TEXT, GameState.OUTLINE, 36);
				GameState.drawOutlinedText(g, "请及时保存游戏!", Display2.screenWidth / 2, Display2.screenHeight / 2 + 50, GameState.TEXT, GameState.OUTLINE, 33);
				break;
		}
	}

	/**
	 * Byte layout: speed, cap flag, story status, discount flag, max level, every flag, every sent
	 * count, every paid amount. load() must read the same order and the array lengths must match
	 * when both run.
	 */
	protected static void save() {
		try {
			RecordStore store = RecordStore.openRecordStore("DHXYSMS", true);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			try {
				// write() keeps only the low 8 bits, so speed and max level must stay within
				// 0..255.
				out.write(GameState.gameSpeed);
				out.writeBoolean(Character.levelCapRemoved);
				out.writeByte(GameState.storyStatus);
				out.writeBoolean(GameState.hasDiscountCard);
				out.write(Character.maxLevel);
				for (int i = 0; i < SmsPurchase.flags.length; ++i) {
					out.writeBoolean(SmsPurchase.flags[i]);
				}
				for (int i = 0; i < EffectPlayer.sentCounts.length; ++i) {
					out.writeByte(EffectPlayer.sentCounts[i]);
				}
				// load() reads these with readByte, so counts and amounts come back unchanged only
				// within -128..127.
				for (int i = 0; i < EffectPlayer.paidAmounts.length; ++i) {
					out.writeByte(EffectPlayer.paidAmounts[i]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] data = buffer.toByteArray();
			// The store holds a single record; on a new store the first added record gets id 1,
			// which setRecord then overwrites.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * An empty store returns at once and leaves the current values as they are.
	 */
	protected static void load() {
		try {
			RecordStore store;
			if ((store = RecordStore.openRecordStore("DHXYSMS", true)).getNumRecords() == 0) {
				return;
			}
			try {
				byte[] record = store.getRecord(1);
				ByteArrayInputStream buffer = new ByteArrayInputStream(record);
				DataInputStream in = new DataInputStream(buffer);
				// read() returns 0..255, the range that save() wrote.
				GameState.gameSpeed = in.read();
				Character.levelCapRemoved = in.readBoolean();
				GameState.storyStatus = in.readByte();
				GameState.hasDiscountCard = in.readBoolean();
				Character.maxLevel = in.read();
				for (int i = 0; i < SmsPurchase.flags.length; ++i) {
					SmsPurchase.flags[i] = in.readBoolean();
				}
				for (int i = 0; i < EffectPlayer.sentCounts.length; ++i) {
					EffectPlayer.sentCounts[i] = in.readByte();
				}
				for (int i = 0; i < EffectPlayer.paidAmounts.length; ++i) {
					EffectPlayer.paidAmounts[i] = in.readByte();
				}
			} catch (Exception e) {
			}
			store.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
