package program;

import unnamed.ItemTable;

/**
 * The party; members[0][0] is the leader. Each member has its level (levels[0]), its stats
 * (life, mana, attack, defence) and the items it has equipped: weapon, armour and mount, 0 for
 * an empty slot.
 */
public final class Character {
	/**
	 * Only members[0] is ever walked, so the party is that row and its first entry is the leader.
	 */
	public static Character[][] members;
	/** The level cap until it is bought off; 99 after. */
	public static int maxLevel = 30;
	public static int money;
	public static boolean levelCapRemoved;
	static boolean defeated;

	static final String[] STAT_NAMES = {"生命", "法力", "攻击", "防御"};
	private static final int[] BASE_STATS = {100, 40, 12, 8};
	private static final int[] STAT_GROWTH = {20, 8, 3, 2};

	/**
	 * The level is levels[0]; getLevel and addLevels reach other entries only if the array is made
	 * longer.
	 */
	public int[] levels = {1};
	public int[] stats = new int[4];
	public int life;
	/**
	 * Item ids index ItemTable's arrays: items 1 and 2 start equipped and the mount slot is empty.
	 */
	public int[] equipment = {1, 2, 0};

	static {
		// Runs when the class loads, so members and the leader's stats exist before any screen
		// reads them.
		newGame();
	}

	/** Starts the party afresh; the purchases (the level cap among them) are kept. */
	static void newGame() {
		Character leader = new Character();
		leader.refreshStats(true);
		members = new Character[][] {{leader}};
		money = 1000;
		defeated = false;
	}

	public static void setDefeated(boolean isDefeated) {
		defeated = isDefeated;
		// Defeat leaves every member at zero life until reviveAll refreshes its stats and fills
		// its life.
		if (isDefeated)
			for (int i = 0; i < members[0].length; i++)
				members[0][i].life = 0;
	}

	public static void reviveAll() {
		for (int i = 0; i < members[0].length; i++)
			members[0][i].refreshStats(true);
		defeated = false;
	}

	public int getLevel(int index) {
		return levels[index];
	}

	public void addLevels(int index, int count) {
		levels[index] += count;
	}

	/** The stat gains from level from to level to. */
	public int[] getLevelUpGains(int from, int to) {
		int[] gains = new int[STAT_GROWTH.length];
		for (int i = 0; i < gains.length; i++)
			gains[i] = STAT_GROWTH[i] * (to - from);
		return gains;
	}

	/** Works the stats out from the level and the equipped items; heal also fills the life. */
	public void refreshStats(boolean heal) {
		// Level 5 with items 1 and 2: life 100 + 80 = 180, attack 12 + 12 + 5 = 29, defence 8 + 8
		// + 4 = 20.
		int[] gains = getLevelUpGains(1, levels[0]);
		for (int i = 0; i < stats.length; i++) {
			stats[i] = BASE_STATS[i] + gains[i];
			for (int slot = 0; slot < equipment.length; slot++)
				stats[i] += ItemTable.itemStats[equipment[slot]][i];
		}
		if (heal)
			life = stats[0];
	}
}
