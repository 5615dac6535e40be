/*
 * Holds the game's state and runs its screens: each frame the game loop calls update to act on
 * that frame's keys for the current screen, then paint to draw it. screenState picks the screen.
 * On the game screen confirm opens the equipment list and back opens the shop, and the shop's
 * confirm opens the SMS purchase screen with a fresh pay order for the chosen item; SmsPurchase
 * then drives that screen. The level-card and reward dialogs lie over the game screen until
 * confirmed.
 */
package program;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.PayCodes;

/**
 * The game's state and the switch between its screens: the game's own screen, the shop, the SMS
 * purchase screen, the equipment list and the defeat screen (11).
 */
public final class GameState {
	static final int SCREEN_GAME = 0;
	static final int SCREEN_SHOP = 1;
	static final int SCREEN_PURCHASE = 2;
	static final int SCREEN_EQUIPMENT = 3;
	static final int SCREEN_DEFEAT = 11;

	public static int screenState;
	public static int returnState;
	public static boolean dialogNeedsInit;
	public static int battleState;
	public static int gameSpeed = 1;
	public static int storyStatus;
	public static boolean hasDiscountCard;

	static final int TEXT = 0xFFF0A0;
	static final int OUTLINE = 0x341101;

	/** The dialog that showRewardDialog asked for, shown on the game's screen until confirmed. */
	static String rewardText;
	/**
	 * Rebuilt each time openEquipment runs and null before that, so the equipment screen's update
	 * and paint need openEquipment to have run first.
	 */
	static EquipmentSlotItem equipment;
	static TextLayout titleLayout;

	// The pay order's IDs: vendor, game and handset; the action ID is the item's number.
	private static final String VENDOR_ID = "001";
	private static final String GAME_ID = "001";
	private static final String HANDSET_ID = "000";
	// The purchase items that have terms, and their names in the shop.
	private static final int[] SHOP_ITEMS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17};
	/**
	 * Parallel to SHOP_ITEMS: name i is shown for item SHOP_ITEMS[i], so both arrays must keep the
	 * same length.
	 */
	private static final String[] SHOP_NAMES = {
			"游戏币10000两", "等级卡", "如来神掌", "双倍经验卡", "解除等级上限", "飞行模式", "7折打折卡", "逍遥飞剑",
			"原地复活", "补充游戏币", "解除等级限制", "开启后续剧情", "金宝伏魔", "皓月星空", "敌人全灭", "开启飞行"
	};
	/**
	 * Indexed by showRewardDialog's reward argument; with one entry, only reward 0 is valid.
	 */
	private static final String[] REWARDS = {"等级上限已解除，满级为99级。"};
	/**
	 * Display2.screenWidth is read when this class initialises, so the canvas must be constructed
	 * first for the shop to get the screen's width.
	 */
	static final DialogBox shop = new DialogBox(Display2.screenWidth - 20, 1, Display2.font);

	static {
		// Column 0 of each row holds the purchase item number, which the shop's confirm key reads
		// back; rows follow SHOP_ITEMS, so row 11 carries item 13.
		for (int i = 0; i < SHOP_ITEMS.length; i++)
			shop.setItemValue(shop.addItem(SHOP_NAMES[i], false), 0, SHOP_ITEMS[i]);
	}

	public static void showRewardDialog(int reward, int amount) {
		// A positive amount is appended to the text, so showRewardDialog(0, 5) gives the text
		// followed by "5"; zero or less shows the text alone.
		rewardText = amount > 0 ? REWARDS[reward] + amount : REWARDS[reward];
	}

	static void update() {
		// Each case tests its keys in an else-if chain, so at most one key acts per frame and the
		// earlier test wins.
		switch (screenState) {
			case SCREEN_GAME:
				updateGame();
				break;
			case SCREEN_SHOP:
				// The selected row's stored item number, not its row index, goes to openPurchase.
				if (Display2.isKeyPressed(Display2.KEY_UP))
					shop.moveSelection(-1);
				else if (Display2.isKeyPressed(Display2.KEY_DOWN))
					shop.moveSelection(1);
				else if (Display2.isKeyPressed(Display2.KEY_CONFIRM))
					openPurchase(shop.getItemValue(shop.selectedIndex, 0));
				else if (Display2.isKeyPressed(Display2.KEY_BACK))
					screenState = SCREEN_GAME;
				break;
			case SCREEN_PURCHASE:
				SmsPurchase.update();
				break;
			case SCREEN_EQUIPMENT:
				if (Display2.isKeyPressed(Display2.KEY_UP))
					equipment.moveSelection(-1);
				else if (Display2.isKeyPressed(Display2.KEY_DOWN))
					equipment.moveSelection(1);
				else if (Display2.isKeyPressed(Display2.KEY_BACK))
					screenState = SCREEN_GAME;
				break;
			case SCREEN_DEFEAT:
				// The keys are taken again once the screen is set up; confirm starts a new game.
				if (dialogNeedsInit) {
					dialogNeedsInit = false;
					InputState.reset();
				} else if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {
					Character.newGame();
					screenState = SCREEN_GAME;
				}
				break;
		}
	}

	private static void updateGame() {
		// An open dialog takes the confirm key first.
		if (SmsPurchase.extraCharged || rewardText != null) {
			if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {
				// The level-card dialog is cleared before the reward dialog, the same order paint
				// draws them in, so with both open two confirms are needed.
				if (SmsPurchase.extraCharged)
					SmsPurchase.extraCharged = false;
				else
					rewardText = null;
			}
		} else if (Display2.isKeyPressed(Display2.KEY_CONFIRM)) {
			openEquipment();
		} else if (Display2.isKeyPressed(Display2.KEY_BACK)) {
			screenState = SCREEN_SHOP;
		}
	}

	/** Opens the purchase screen for an item, with the terms of a new pay order. */
	static void openPurchase(int item) {
		// The action ID is the item number plus one in two digits: item 0 gives "01", item 8 gives
		// "09", item 9 gives "10" and item 17 gives "18".
		EffectPlayer.setOrder(PayCodes.createOrder(VENDOR_ID, GAME_ID, (item < 9 ? "0" : "") + (item + 1), HANDSET_ID, "2"));
		SmsPurchase.selectedItem = item;
		// Resets the purchase screen for the new item before it is shown.
		SmsPurchase.state = 0;
		SmsPurchase.page = 1;
		SmsPurchase.needsWrap = true;
		// returnState is set to the shop before the purchase screen opens.
		returnState = SCREEN_SHOP;
		screenState = SCREEN_PURCHASE;
	}

	/** Makes the equipment list of the leader's three slots, with the icons and glyphs of /ui.bin. */
	private static void openEquipment() {
		IconSet[] sets;
		try {
			// /ui.bin holds a byte with the icon set count, that many icon sets, then the title
			// text layout, read in that order.
			DataInputStream in = new DataInputStream(GameState.class.getResourceAsStream("/ui.bin"));
			sets = new IconSet[in.readByte()];
			for (int i = 0; i < sets.length; i++)
				sets[i] = IconSet.read(in);
			titleLayout = TextLayout.read(in, sets);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure the screen stays the game screen and equipment keeps its earlier
			// list.
			return;
		}
		// Uses sets[1], so the file must hold at least two icon sets.
		equipment = new EquipmentSlotItem(0, sets[1], titleLayout, Display2.font);
		Character leader = Character.members[0][0];
		// One row per slot in slot order, so row i shows the leader's item in slot i.
		for (int slot = 0; slot < leader.equipment.length; slot++)
			equipment.setSlotContent(leader.equipment[slot], 0, false);
		screenState = SCREEN_EQUIPMENT;
	}

	static void paint(Graphics g) {
		int w = Display2.screenWidth;
		int h = Display2.screenHeight;
		// Two pixels of spacing over the font height set the distance between status lines and
		// below the top bar.
		int lineHeight = Display2.font.getHeight() + 2;
		switch (screenState) {
			case SCREEN_GAME:
				GameMenu.drawHeaderBar(g, true, true);
				Character leader = Character.members[0][0];
				drawOutlinedText(g, "主角", w / 2, 2, TEXT, OUTLINE, Graphics.TOP | Graphics.HCENTER);
				// Anchor 20 is TOP | LEFT; 36 below is BOTTOM | LEFT and 40 is BOTTOM | RIGHT,
				// putting the soft key labels in the corners.
				drawOutlinedText(g, "等级 " + leader.levels[0] + "  上限 " + Character.maxLevel, 5, 2 + 2 * lineHeight, TEXT, OUTLINE, 20);
				drawOutlinedText(g, "金钱 " + Character.money + "两", 5, 2 + 3 * lineHeight, TEXT, OUTLINE, 20);
				drawOutlinedText(g, "生命 " + leader.life + "/" + leader.stats[0], 5, 2 + 4 * lineHeight, TEXT, OUTLINE, 20);
				drawOutlinedText(g, "攻击 " + leader.stats[2] + "  防御 " + leader.stats[3], 5, 2 + 5 * lineHeight, TEXT, OUTLINE, 20);
				drawOutlinedText(g, "装备", 5, h - 3, TEXT, OUTLINE, 36);
				drawOutlinedText(g, "商城", w - 5, h - 3, TEXT, OUTLINE, 40);
				// The level-card dialog takes precedence over the reward dialog, matching the
				// order in updateGame.
				if (SmsPurchase.extraCharged) {
					StringBuffer gains = new StringBuffer("等级卡: 升到").append(SmsPurchase.savedValue).append("级!");
					for (int i = 0; i < SmsPurchase.savedArray.length; i++)
						gains.append('+').append(Character.STAT_NAMES[i]).append(" +").append(SmsPurchase.savedArray[i]);
					drawDialog(g, gains.toString());
				} else if (rewardText != null) {
					drawDialog(g, rewardText);
				}
				break;
			case SCREEN_SHOP:
				GameMenu.drawHeaderBar(g, true, true);
				drawOutlinedText(g, "商城", w / 2, 2, TEXT, OUTLINE, Graphics.TOP | Graphics.HCENTER);
				// The box starts under the title bar and its height leaves a lineHeight + 6 margin
				// above and below for the two bars.
				shop.paint(g, 10, lineHeight + 6, h - 2 * lineHeight - 12);
				drawOutlinedText(g, "购买", 5, h - 3, TEXT, OUTLINE, 36);
				drawOutlinedText(g, "返回", w - 5, h - 3, TEXT, OUTLINE, 40);
				break;
			case SCREEN_PURCHASE:
				SmsPurchase.paint(g);
				break;
			case SCREEN_EQUIPMENT:
				GameMenu.drawHeaderBar(g, true, true);
				titleLayout.drawText("装备", g, w / 2, 2, Graphics.TOP | Graphics.HCENTER);
				// The box is three rows tall and centred across the screen.
				equipment.paint(g, (w - equipment.boxWidth) / 2, lineHeight + 6, 3 * equipment.rowHeight);
				// The selected item's stats, the row's second line.
				if (equipment.items[equipment.selectedIndex][2] > 1)
					drawOutlinedText(g, equipment.getLine(equipment.selectedIndex, 1), w / 2, lineHeight + 10 + 3 * equipment.rowHeight, TEXT, OUTLINE, Graphics.TOP | Graphics.HCENTER);
				drawOutlinedText(g, "返回", w - 5, h - 3, TEXT, OUTLINE, 40);
				break;
			case SCREEN_DEFEAT:
				GameMenu.drawHeaderBar(g, false, true);
				// Anchor 33 is BOTTOM | HCENTER, so the text sits just above the middle of the
				// screen.
				drawOutlinedText(g, "队伍全军覆没!", w / 2, h / 2, TEXT, OUTLINE, 33);
				drawOutlinedText(g, "重新开始", 5, h - 3, TEXT, OUTLINE, 36);
				break;
		}
	}

	private static void drawDialog(Graphics g, String text) {
		// '+' breaks the text into lines, and the width of screenWidth - 20 matches text drawn
		// from x = 10 inside a frame from x = 5.
		String[] lines = wrapText(text, '+', Display2.screenWidth - 20, Display2.font);
		int lineHeight = Display2.font.getHeight() + 2;
		// Centres the lines vertically: with a screen 208 pixels tall and four lines of 14 pixels,
		// top = (208 - 56) / 2 = 76.
		int top = (Display2.screenHeight - lines.length * lineHeight) / 2;
		g.setColor(GameMenu.BACKGROUND);
		g.fillRect(5, top - 5, Display2.screenWidth - 10, lines.length * lineHeight + 10);
		g.setColor(0xFFD259);
		// drawRect covers width + 1 pixels, so screenWidth - 11 spans the same screenWidth - 10
		// pixels as the fill.
		g.drawRect(5, top - 5, Display2.screenWidth - 11, lines.length * lineHeight + 9);
		for (int i = 0; i < lines.length; i++)
			drawOutlinedText(g, lines[i], 10, top + i * lineHeight, TEXT, OUTLINE, 20);
	}

	public static void drawOutlinedText(Graphics g, String s, int x, int y, int colour, int outline, int anchor) {
		g.setFont(Display2.font);
		// The outline is drawn at four one-pixel offsets first, then the text in its colour on
		// top, so the outline only shows around the glyphs.
		g.setColor(outline);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(colour);
		g.drawString(s, x, y, anchor);
	}

	/** Breaks s into lines at the separator and where a line would be wider than width. */
	public static String[] wrapText(String s, char separator, int width, Font f) {
		int length = s.length();
		// The text starts at index 6, as in a DialogBox row, so the pairs that TextLayout.wrapText
		// writes are indexes into this array and new String can use them directly.
		char[] text = new char[6 + length];
		s.getChars(0, length, text, 6);
		// Each character ends at most one line.
		char[] pairs = new char[2 * length + 2];
		// wrapText returns the line count and fills pairs with one (start, length) pair per line
		// from index 0.
		String[] lines = new String[TextLayout.wrapText(f, width, separator, text, 6, length, pairs, 0)];
		for (int i = 0; i < lines.length; i++)
			lines[i] = new String(text, pairs[2 * i], pairs[2 * i + 1]);
		return lines;
	}
}
