/*
 * Exercises the shop and the SMS purchase flow through key presses and direct writes to the static
 * purchase state. Each test starts from a fresh game and opens an item, either through the shop or
 * through GameState.openPurchase. It then either lets the emulator fail the send, or marks
 * messages sent by writing state 3 and waiting for failed (2) or paid (4). The checks cover
 * rewards, per-item sent and paid counters, the dialogs that follow, and saving and loading.
 */
package program;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shop and the SMS purchase screen in the running game. The emulator's SMS connection never
 * sends, so a paid purchase is reached only by the test setting the state that SmsSender sets on
 * success.
 */
@RunWith(EmulatorRunner.class)
public class PurchaseTest {
	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;

	/**
	 * The game state is static and other tests change it, so each test restarts a fresh game; the
	 * two frames let the canvas loop show the game screen before keys are pressed.
	 */
	@Before
	public void startOnTheGameScreen() {
		GameState.screenState = GameState.SCREEN_GAME;
		SmsPurchase.extraCharged = false;
		GameState.rewardText = null;
		Character.newGame();
		EmulatorRunner.awaitFrames(2);
	}

	/**
	 * Skips the shop and opens the purchase screen for an item index, waiting two frames so the
	 * screen is set up before keys arrive.
	 */
	private static void open(int item) {
		GameState.openPurchase(item);
		EmulatorRunner.awaitFrames(2);
	}

	private static void awaitFailedOrPaid() {
		// Polls one frame at a time and stops after 100 frames, so a stuck purchase fails the
		// assertion that follows instead of hanging.
		for (int i = 0; i < 100 && SmsPurchase.state != 2 && SmsPurchase.state != 4; i++)
			EmulatorRunner.awaitFrames(1);
	}

	/** One message reported as sent; the game then sends the next one, which the emulator fails. */
	private static void sendSucceeds() {
		SmsPurchase.state = 3;
		awaitFailedOrPaid();
	}

	private static void payInFull() {
		// Each round reports one more message as sent; after five rounds the assertion fails if
		// the item still is not paid.
		for (int i = 0; i < 5 && SmsPurchase.state != 4; i++)
			sendSucceeds();
		assertEquals(4, SmsPurchase.state);
	}

	private static void sendFromTheLastPage() {
		// Each left soft press either moves to the next terms page or, on the last page, starts
		// the send and moves the state off 0; ten presses bound the loop.
		for (int i = 0; i < 10 && SmsPurchase.state == 0; i++) {
			int page = SmsPurchase.page;
			EmulatorRunner.press(LEFT_SOFT);
			assertTrue(SmsPurchase.state != 0 || SmsPurchase.page == page + 1);
		}
		awaitFailedOrPaid();
	}

	@Test
	public void shopOpensTheTermsAndTheSendFails() {
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(GameState.SCREEN_SHOP, GameState.screenState);
		EmulatorRunner.press(CMidlet.display.getKeyCode(Canvas.DOWN));
		EmulatorRunner.press(Canvas.KEY_NUM5);
		assertEquals(GameState.SCREEN_PURCHASE, GameState.screenState);
		assertEquals(1, SmsPurchase.selectedItem);
		// The purchase screen copies the order's fee, its notice text, and whether the first
		// message is free (when the order has an extra destination).
		assertEquals(EffectPlayer.order.getFee(), EffectPlayer.pricePerMessage);
		assertEquals(EffectPlayer.order.getExtraDest() != null, EffectPlayer.firstMessageFree);
		assertEquals(EffectPlayer.order.getDescription(), EffectPlayer.smsNotice);

		sendFromTheLastPage();
		// The emulator never sends, so the first attempt fails; pressing left retries and fails
		// again, and nothing is recorded as paid for item 1.
		assertEquals(2, SmsPurchase.state);
		EmulatorRunner.press(LEFT_SOFT);
		awaitFailedOrPaid();
		assertEquals(2, SmsPurchase.state);
		assertEquals(0, EffectPlayer.paidAmounts[1]);
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(GameState.SCREEN_SHOP, GameState.screenState);
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(GameState.SCREEN_GAME, GameState.screenState);
	}

	@Test
	public void levelCardRaisesTheLeaderAndShowsTheGainsOnce() {
		int money = Character.money;
		open(1);
		payInFull();
		Character leader = Character.members[0][0];
		// Paying for item 1 leaves the leader at level 4 with first stat 160, stores that level
		// and four gains in SmsPurchase, and adds 2000 money.
		assertEquals(4, leader.levels[0]);
		assertEquals(4, SmsPurchase.savedValue);
		assertArrayEquals(new int[] {60, 24, 9, 6}, SmsPurchase.savedArray);
		assertEquals(160, leader.stats[0]);
		assertEquals(money + 2000, Character.money);

		EmulatorRunner.press(LEFT_SOFT);
		assertEquals(GameState.SCREEN_SHOP, GameState.screenState);
		EmulatorRunner.press(RIGHT_SOFT);
		// Leaving the shop with the right soft key raises the extraCharged dialog.
		assertTrue(SmsPurchase.extraCharged);
		// Confirm closes the dialog first, and opens nothing else.
		EmulatorRunner.press(LEFT_SOFT);
		assertFalse(SmsPurchase.extraCharged);
		assertEquals(GameState.SCREEN_GAME, GameState.screenState);
	}

	@Test
	public void moneyCanBeBoughtAgainWhileUnlocksStayBought() {
		int money = Character.money;
		open(0);
		payInFull();
		EmulatorRunner.awaitFrames(2);
		// Item 0 adds 12000 money and clears its own sent and paid counters, so it can be bought
		// again; item 4 keeps its paid count of 2 and raises the level cap to 99.
		assertEquals(money + 12000, Character.money);
		assertEquals(0, EffectPlayer.paidAmounts[0]);
		assertEquals(0, EffectPlayer.sentCounts[0]);

		open(4);
		payInFull();
		EmulatorRunner.awaitFrames(2);
		assertEquals(99, Character.maxLevel);
		assertTrue(Character.levelCapRemoved);
		assertEquals(2, EffectPlayer.paidAmounts[4]);
		// Returning through the shop shows the reward text, and the next left soft press dismisses
		// it.
		EmulatorRunner.press(LEFT_SOFT);
		EmulatorRunner.press(RIGHT_SOFT);
		assertNotNull(GameState.rewardText);
		EmulatorRunner.press(LEFT_SOFT);
		assertNull(GameState.rewardText);
	}

	@Test
	public void freeFirstProgressIsSharedByItems5And17() {
		open(5);
		// The free-first terms: the first message is free, the others pay 1 each.
		EffectPlayer.firstMessageFree = true;
		EffectPlayer.pricePerMessage = 1;
		// The first success counts one message as sent but nothing paid, since it is free. The
		// second pays 1, which item 17's counter also shows. The third completes the purchase,
		// setting storyStatus 1 and flag 0.
		sendSucceeds();
		assertEquals(1, EffectPlayer.sentCounts[5]);
		assertEquals(0, EffectPlayer.paidAmounts[5]);
		sendSucceeds();
		assertEquals(1, EffectPlayer.paidAmounts[5]);
		assertEquals(1, EffectPlayer.paidAmounts[17]);
		sendSucceeds();
		assertEquals(4, SmsPurchase.state);
		assertEquals(1, GameState.storyStatus);
		assertTrue(SmsPurchase.flags[0]);
	}

	@Test
	public void levelCardIsNotSentPastTheLevelCap() {
		// With the leader two levels below the cap, eight left soft presses page through the terms
		// but never start the send, so the state stays 0.
		Character.members[0][0].levels[0] = Character.maxLevel - 2;
		open(1);
		for (int i = 0; i < 8; i++)
			EmulatorRunner.press(LEFT_SOFT);
		assertEquals(0, SmsPurchase.state);
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(GameState.SCREEN_SHOP, GameState.screenState);
	}

	@Test
	public void cancellingTheReviveDefeatsThePartyUntilANewGame() {
		// With only 5 money, cancelling item 8 leads to the defeat screen with the leader's life
		// at 0. Confirming there starts a new game, which restores 1000 money and clears the
		// defeat.
		Character.money = 5;
		open(8);
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(GameState.SCREEN_DEFEAT, GameState.screenState);
		assertTrue(Character.defeated);
		assertEquals(0, Character.members[0][0].life);
		// The defeat screen takes keys once it is set up.
		EmulatorRunner.awaitFrames(2);
		EmulatorRunner.press(LEFT_SOFT);
		assertEquals(GameState.SCREEN_GAME, GameState.screenState);
		assertFalse(Character.defeated);
		assertEquals(1000, Character.money);
	}

	@Test
	public void cancellingTheEnemyWipeAfterAFailedSendEndsTheBattle() {
		// Item 16 is opened mid-battle; once its send fails, cancelling ends the battle
		// (battleState 0) and returns to the shop.
		GameState.battleState = 1;
		open(16);
		sendFromTheLastPage();
		assertEquals(2, SmsPurchase.state);
		EmulatorRunner.press(RIGHT_SOFT);
		assertEquals(0, GameState.battleState);
		assertEquals(GameState.SCREEN_SHOP, GameState.screenState);
	}

	@Test
	public void savedPurchasesAreLoadedBack() {
		// Sets each saved field, saves, overwrites every field with other values and then loads,
		// so each assertion shows the value came back from the saved data.
		GameState.gameSpeed = 2;
		Character.levelCapRemoved = true;
		GameState.storyStatus = 1;
		GameState.hasDiscountCard = true;
		Character.maxLevel = 99;
		SmsPurchase.flags[20] = true;
		EffectPlayer.sentCounts[6] = 3;
		EffectPlayer.paidAmounts[17] = 2;
		SmsPurchase.save();
		GameState.gameSpeed = 1;
		Character.levelCapRemoved = false;
		GameState.storyStatus = 0;
		GameState.hasDiscountCard = false;
		Character.maxLevel = 30;
		SmsPurchase.flags[20] = false;
		EffectPlayer.sentCounts[6] = 0;
		EffectPlayer.paidAmounts[17] = 0;
		SmsPurchase.load();
		assertEquals(2, GameState.gameSpeed);
		assertTrue(Character.levelCapRemoved);
		assertEquals(1, GameState.storyStatus);
		assertTrue(GameState.hasDiscountCard);
		assertEquals(99, Character.maxLevel);
		assertTrue(SmsPurchase.flags[20]);
		assertEquals(3, EffectPlayer.sentCounts[6]);
		assertEquals(2, EffectPlayer.paidAmounts[17]);
	}
}
