package unnamed;

// 菜单数据类
public final class MenuData
{

	// 菜单文字
	public static final String[] menuStrings =
	{
		"新游戏", "继续游戏", "游戏推荐", "声音", "帮助", "关于", "退出"
	};

	// 菜单可用/不可用
	public static final boolean[] menuEnabled =
	{
		true, true, true, true, true, true, true
	};
}
