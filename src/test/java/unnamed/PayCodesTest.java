package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;

import program.EmulatorRunner;

/** Pay orders built from the shipped /dcn.bin, read the way the emulator loads the game's classes. */
@RunWith(EmulatorRunner.class)
public class PayCodesTest {

	@Test
	public void ordersComeFromEitherCodeSetOfTheShippedConfiguration() throws InterruptedException {
		boolean plain = false;
		boolean free = false;
		// The code set is picked by the clock, so orders are made until both have been seen.
		for (int i = 0; i < 1000 && !(plain && free); i++) {
			PayOrder order = PayCodes.createOrder("001", "001", "12", "000", "2");
			// Type 1 is the plain code set; the other set is free-first and adds an extra
			// destination and an extra code.
			if (order.getPayType() == 1) {
				plain = true;
				assertEquals("10660001", order.getDestNumber());
				// A short code: vendor, game and the code's tail in five base-62 digits.
				assertEquals("PA00Q2i", order.getPayCode());
				assertEquals(2, order.getFee());
				assertEquals("本次消费由示例运营商代收", order.getDescription());
				assertNull(order.getExtraDest());
			} else {
				free = true;
				assertEquals("10660002", order.getDestNumber());
				assertEquals("FREE", order.getPayCode());
				assertEquals(1, order.getFee());
				assertEquals("10660003", order.getExtraDest());
				assertEquals("PB001001120009-2", order.getExtraCode());
			}
			// Sleeping 1 ms lets the clock advance between orders, so both code sets can come up
			// within 1000 tries.
			Thread.sleep(1);
		}
		assertTrue(plain && free);
	}

	@Test
	public void invalidIdsAndFeesAreRejected() {
		// Each row breaks one field: a two-digit first id, a non-digit second id, a one-digit
		// third field, a four-digit fourth field, fees of 3 and 100, and a null fee.
		String[][] orders = {
				{"01", "001", "12", "000", "2"},
				{"001", "0a1", "12", "000", "2"},
				{"001", "001", "1", "000", "2"},
				{"001", "001", "12", "0000", "2"},
				{"001", "001", "12", "000", "3"},
				{"001", "001", "12", "000", "100"},
				{"001", "001", "12", "000", null}
		};
		for (int i = 0; i < orders.length; i++) {
			try {
				PayCodes.createOrder(orders[i][0], orders[i][1], orders[i][2], orders[i][3], orders[i][4]);
				fail("accepted order " + i);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
