package program;

import unnamed.PayOrder;

/**
 * The purchase counters, one entry per purchase item, and the terms of the order that the
 * purchase screen opened with. Every item costs 2 in total.
 */
public final class EffectPlayer {
	/**
	 * Indexed by purchase item, 0..17, the same numbers that SHOP_ITEMS holds.
	 */
	public static int[] sentCounts = new int[18];
	public static int[] paidAmounts = new int[18];
	public static int[] requiredAmounts = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
	public static int pricePerMessage;
	/** The order has a free destination: the first message is free and the rest go to its extra destination. */
	public static boolean firstMessageFree;
	public static String smsNotice;
	static PayOrder order;

	static void setOrder(PayOrder newOrder) {
		order = newOrder;
		pricePerMessage = newOrder.getFee();
		// Free-first mode is decided only by whether the order has an extra destination.
		firstMessageFree = newOrder.getExtraDest() != null;
		smsNotice = newOrder.getDescription();
	}
}
