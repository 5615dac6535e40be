package unnamed;

/**
 * The arrays are indexed by item id. Item 0 is the empty slot, with an empty name and all-zero
 * stats.
 */
public interface ItemTable
{

	/**
	 * Indexed by item id + 8; a negative entry means no icon. Item 0 is an empty slot.
	 */
	byte[] iconIndex = new byte[]
	{
		-1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 1, 2
	};

	 // 物品名称: 武器, 盔甲, 坐骑
	String[] itemNames = new String[]
	{
		"", "木剑", "布衣", "白马"
	};

	/**
	 * What each item adds when equipped: life, mana, attack, defence.
	 */
	short[][] itemStats = new short[][]
	{
		{ 0, 0, 0, 0 }, { 0, 0, 5, 0 }, { 0, 0, 0, 4 }, { 30, 0, 0, 0 }
	};
}
