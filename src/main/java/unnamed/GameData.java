/*
 * Holds the game's fixed tables and texts as interface constants. Interface fields are implicitly
 * public static final, so every class sees one shared array per name, but final fixes only the
 * reference and the entries can still be written. tileFlags, tileModes and placeNames each hold 64
 * entries, so one index can address all three. placeNames holds the same name at index 60 and
 * index 63, so a name does not identify a single index.
 */
package unnamed;

public interface GameData
{

	/**
	 * Values in use are -1, 0, 2, 3 and 4; most entries are 0 or -1.
	 */
	byte[] tileFlags = new byte[]
	{
		0, 0, 0, 0, 0, 0, -1, -1, -1, 0, -1, -1, -1, 0, 0, -1, -1, 3, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, -1, -1, 0, 0, 0, 0, -1, 0, 0, -1, -1, -1, -1, -1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, 0, 0
	};

	/**
	 * Entries are only -1, 0 or 1.
	 */
	byte[] tileModes = new byte[]
	{
		-1, -1, -1, -1, -1, 1, 0, 0, 0, 1, 0, -1, 0, 1, 1, 0, 0, 0, 0, 0, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 1, 1, 1, -1, 0, -1, -1, -1, -1, -1, 0, 0, -1, -1, 0, -1, -1, -1, -1, -1, -1, 1, 1, 0, 0, 0, 1, -1
	};

	/**
	 * Every entry is false as initialised, so any true value must be written at run time.
	 */
	boolean[] walkable = new boolean[]
	{
		false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false
	};

	/**
	 * Three values in ascending order.
	 */
	int[] thresholds = new int[]
	{
		2094, 4217, 8998
	};

	/**
	 * Entries are 1 except for two short runs of 2.
	 */
	byte[] tileHeights = new byte[]
	{
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
	};

	/**
	 * Ten entries, each 5.
	 */
	int[] delays = new int[]
	{
		5, 5, 5, 5, 5, 5, 5, 5, 5, 5
	};

	/**
	 * Three keys that differ only in their final digit, 0 to 2.
	 */
	String[] resourceKeys = new String[]
	{
		"DHXY_0", "DHXY_1", "DHXY_2"
	};
	
	String[] helpTexts = new String[]
	{
		"后现代主义喜剧大师周星驰经典巨作《大话西游》手机正版惊天出世。传承周星驰无厘头的搞笑方式，演义似曾相识的大话西游。+故事对话幽默搞笑，画面细致靓丽，技能绚丽多彩，人物Q版可爱。拥有多种不同的结局，多种法宝和套装，百玩不厌。+操作+方向键及2/4/6/8数字键，移动角色。+功能键及5键，确定/选中/对话+左软键主菜单/确定+右软键/商城/取消/返回+1键修炼菜单+7键查看任务+9键系统菜单+*键可腾云驾雾++",
		"关于产品++游戏名称+大话西游+游戏版本+V1.0.0++服务提供商+Sample Team+示例开发组+game.example+客服电话：01000000000++"
	};

	/**
	 * A single row of five shorts.
	 */
	short[][] layouts = new short[][]
	{
		{
			47, 0, 3, 138, 293
		}
	};
	 // 地点名称
	String[] placeNames = new String[]
	{
		"森林", "山洞", "小居", "宝居", "山藏小居", "火焰洞窟深处", "魔物峡谷", "金钱岛", "这片林深处", "这片洞", "普陀山", "火焰镇", "梦幻森林", "盘丝洞深处", "盘丝洞", "昆仑山西面", "昆仑山南面", "八卦阵", "太极八卦庄", "黑风岭", "唐府内院", "唐家堡", "李二家", "王麻子家", "丘宅", "张府", "翠花房", "江女室", "侍女房", "药铺", "铁匠铺", "虎妞家", "西施宅", "山崖", "五岳山山间", "五岳山山脚", "五月洞窟三", "五月洞窟二", "五月洞窟一", "银客房", "至府内宅", "公子房", "金客房", "至府外", "居民区", "商业区", "月光森林", "五指山", "小药铺", "小铁铺", "唐门密室", "妙居", "牛府大厅", "议事厅", "浪漫小屋", "幽居", "店铺", "密穴甲", "密穴乙", "密室丙", "黑风岭深处", "这片林", "火焰洞窟", "黑风岭深处"
	};
	
	 // 提示信息
	String[] hintTexts = new String[]
	{
		"r笑g一r笑g十年r少g", "该吃r吃g该存r存g", "r7键g任务快速r查g", "我r游戏g我r快乐g", "出门在外r行囊g不可少", "r乾坤箱g中r好处g多多", "r修炼g要靠r修炼点g", "r1键g可调出r修炼g", "r腾云驾雾g移动r飞快g", "卖力r收集g增强r实力g", "r腾云驾雾g自由r翱翔g", "关闭r音乐g游戏更r顺畅g", "r腾云驾雾g可以r不遇敌g", "r套装g质量r好g属性r强g", "按r*号键g可r召唤筋斗云g"
	};
	
	 // 使用腾云驾雾不成功的原因
	String[] failMessages = new String[]
	{
		"飞起来会撞到头", "异界无法召唤", "密室施展不开", "法阵中无法飞行", "雾气过大禁飞"
	};
}
