package program;

import unnamed.ItemTable;

/** The item texts that the screens show, from the item table. */
public final class GameScreen {
	public static String getItemName(int id) {
		return ItemTable.itemNames[id];
	}

	/** The stats that the item adds when equipped, such as "攻击+5". */
	public static String describeEquipStats(int id) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < ItemTable.itemStats[id].length; i++) {
			// Zero stats are left out, so the empty slot gives an empty string.
			if (ItemTable.itemStats[id][i] != 0) {
				if (text.length() > 0)
					text.append(' ');
				// STAT_NAMES are in the same order as the itemStats columns.
				text.append(Character.STAT_NAMES[i]).append('+').append(ItemTable.itemStats[id][i]);
			}
		}
		return text.toString();
	}
}
