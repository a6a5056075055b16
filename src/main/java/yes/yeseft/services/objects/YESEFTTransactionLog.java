/*
 * Keeps a terminal's transactions as opaque strings in insertion order, alongside integer counters
 * and long totals. It converts the whole set to and from one XML document. Callers fill it through
 * add, set and remove and the setters. marshal then writes the six numbers as root attributes and
 * each transaction as a text element. unmarshal parses that layout into a new instance.
 */
package yes.yeseft.services.objects;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The terminal's transaction log: its transactions, their counts and totals, and the batch number. */
public class YESEFTTransactionLog {

	/**
	 * The element names are shared by marshal and unmarshal, so a change to either name has to
	 * hold for both.
	 */
	private static final String ROOT = "YESEFTTransactionLog";
	private static final String TRANSACTION = "YESEFTTransaction";

	/**
	 * Positions match the XML order. The index methods pass straight to ArrayList, so an index
	 * outside 0..count-1 throws IndexOutOfBoundsException.
	 */
	private final List<String> transactions = new ArrayList<String>();
	private int debitNoTrans;
	private int creditNoTrans;
	private int declinedNoTrans;
	private int batchNo;
	/**
	 * The totals are long so they can exceed int range, for example 5000000000.
	 */
	private long totalDebits;
	private long totalCredits;

	public void addYESEFTTransaction(String txn) {
		transactions.add(txn);
	}

	public String getYESEFTTransaction(int index) {
		return transactions.get(index);
	}

	public void setYESEFTTransaction(int index, String txn) {
		transactions.set(index, txn);
	}

	/**
	 * Every later transaction shifts down by one, so the indices held after this point change.
	 */
	public void removeYESEFTTransaction(int index) {
		transactions.remove(index);
	}

	public int getYESEFTTransactionCount() {
		return transactions.size();
	}

	public int getDebitNoTrans() {
		return debitNoTrans;
	}

	public void setDebitNoTrans(int debitNoTrans) {
		this.debitNoTrans = debitNoTrans;
	}

	public int getCreditNoTrans() {
		return creditNoTrans;
	}

	public void setCreditNoTrans(int creditNoTrans) {
		this.creditNoTrans = creditNoTrans;
	}

	public int getDeclinedNoTrans() {
		return declinedNoTrans;
	}

	public void setDeclinedNoTrans(int declinedNoTrans) {
		this.declinedNoTrans = declinedNoTrans;
	}

	public int getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(int batchNo) {
		this.batchNo = batchNo;
	}

	public long getTotalDebits() {
		return totalDebits;
	}

	public void setTotalDebits(long totalDebits) {
		this.totalDebits = totalDebits;
	}

	public long getTotalCredits() {
		return totalCredits;
	}

	public void setTotalCredits(long totalCredits) {
		this.totalCredits = totalCredits;
	}

	/** writes the whole log as XML; each transaction goes in as text */
	public void marshal(Writer out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(ROOT);
		// The counters are written as decimal attribute strings, the form that parseInt and
		// parseLong in unmarshal expect.
		root.setAttribute("debitNoTrans", String.valueOf(debitNoTrans));
		root.setAttribute("creditNoTrans", String.valueOf(creditNoTrans));
		root.setAttribute("declinedNoTrans", String.valueOf(declinedNoTrans));
		root.setAttribute("batchNo", String.valueOf(batchNo));
		root.setAttribute("totalDebits", String.valueOf(totalDebits));
		root.setAttribute("totalCredits", String.valueOf(totalCredits));
		for (String txn : transactions) {
			Element element = doc.createElement(TRANSACTION);
			// The string goes in as text and not as parsed markup, so the serializer escapes
			// characters like < and &. Parsing then gives back the exact original string, even
			// when it holds XML or a stray <.
			element.setTextContent(txn);
			root.appendChild(element);
		}
		doc.appendChild(root);
		// The default identity transformer serialises the DOM to the writer. The writer is not
		// closed here, so the caller still owns it.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
	}

	/** reads back a log that marshal wrote */
	public static YESEFTTransactionLog unmarshal(InputSource in) throws Exception {
		// Each counter attribute has to be present and numeric. Otherwise parseInt or parseLong
		// throws NumberFormatException and no log is returned.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		YESEFTTransactionLog log = new YESEFTTransactionLog();
		log.setDebitNoTrans(Integer.parseInt(root.getAttribute("debitNoTrans")));
		log.setCreditNoTrans(Integer.parseInt(root.getAttribute("creditNoTrans")));
		log.setDeclinedNoTrans(Integer.parseInt(root.getAttribute("declinedNoTrans")));
		log.setBatchNo(Integer.parseInt(root.getAttribute("batchNo")));
		log.setTotalDebits(Long.parseLong(root.getAttribute("totalDebits")));
		log.setTotalCredits(Long.parseLong(root.getAttribute("totalCredits")));
		// getElementsByTagName walks the tree in document order, so the transactions come back in
		// the order marshal wrote them.
		NodeList elements = root.getElementsByTagName(TRANSACTION);
		for (int i = 0; i < elements.getLength(); i++) {
			log.addYESEFTTransaction(elements.item(i).getTextContent());
		}
		return log;
	}
}
