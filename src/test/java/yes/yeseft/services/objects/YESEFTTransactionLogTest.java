/*
 * Round-trips a log through marshal and unmarshal, and checks that indexed set and remove work on
 * the current positions.
 */
package yes.yeseft.services.objects;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.InputSource;

public class YESEFTTransactionLogTest {

	@Test
	public void marshalThenUnmarshalKeepsTransactionsAndCounters() throws Exception {
		YESEFTTransactionLog log = new YESEFTTransactionLog();
		log.addYESEFTTransaction("plain");
		// The transaction has nested tags, an entity and a bare <, which shows that it is stored
		// as escaped text and read back unchanged.
		log.addYESEFTTransaction("<Txn><Amount>100</Amount><Ref>A&amp;B <1></Ref></Txn>");
		log.setDebitNoTrans(1);
		log.setCreditNoTrans(2);
		log.setDeclinedNoTrans(3);
		log.setBatchNo(4);
		// This value is above Integer.MAX_VALUE, so the round trip only passes if the totals are
		// written and parsed as long.
		log.setTotalDebits(5000000000L);
		log.setTotalCredits(6L);
		StringWriter out = new StringWriter();
		log.marshal(out);

		YESEFTTransactionLog read = YESEFTTransactionLog.unmarshal(new InputSource(new StringReader(out.toString())));
		assertEquals(2, read.getYESEFTTransactionCount());
		assertEquals("plain", read.getYESEFTTransaction(0));
		assertEquals("<Txn><Amount>100</Amount><Ref>A&amp;B <1></Ref></Txn>", read.getYESEFTTransaction(1));
		assertEquals(1, read.getDebitNoTrans());
		assertEquals(2, read.getCreditNoTrans());
		assertEquals(3, read.getDeclinedNoTrans());
		assertEquals(4, read.getBatchNo());
		assertEquals(5000000000L, read.getTotalDebits());
		assertEquals(6L, read.getTotalCredits());
	}

	@Test
	public void setAndRemoveActOnTheIndexGiven() {
		YESEFTTransactionLog log = new YESEFTTransactionLog();
		log.addYESEFTTransaction("a");
		log.addYESEFTTransaction("b");
		log.addYESEFTTransaction("c");
		// The list a, b, c becomes a, B, c. Removing index 0 then shifts it to B, c, which the
		// assertions check.
		log.setYESEFTTransaction(1, "B");
		log.removeYESEFTTransaction(0);
		assertEquals(2, log.getYESEFTTransactionCount());
		assertEquals("B", log.getYESEFTTransaction(0));
		assertEquals("c", log.getYESEFTTransaction(1));
	}
}
