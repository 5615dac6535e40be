package program;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.PayOrder;

/**
 * Sends one purchase SMS on its own thread, then sets SmsPurchase.state to 3 on success or 2 on
 * any failure. In free-first mode the first message goes to the free destination with its code,
 * the later ones to the order's extra destination and code.
 */
public final class SmsSender implements Runnable {
	public SmsSender() {
		// The thread starts at once and reads EffectPlayer.order, so setOrder must already have
		// run.
		new Thread(this).start();
	}

	public void run() {
		PayOrder order = EffectPlayer.order;
		// An item's first message always goes to the regular destination; later ones use the extra
		// destination only in free-first mode.
		boolean extra = EffectPlayer.firstMessageFree && EffectPlayer.sentCounts[SmsPurchase.selectedItem] > 0;
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open("sms://" + (extra ? order.getExtraDest() : order.getDestNumber()));
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(extra ? order.getExtraCode() : order.getPayCode());
			connection.send(message);
			// State 3 is set only after send returns.
			SmsPurchase.state = 3;
		} catch (Exception e) {
			SmsPurchase.state = 2;
		} finally {
			if (connection != null) {
				try {
					// A failed close is ignored; the state is already set.
					connection.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
