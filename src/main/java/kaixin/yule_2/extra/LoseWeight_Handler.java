package kaixin.yule_2.extra;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler made on the list of LoseWeight entries that it fills.
 */
public class LoseWeight_Handler extends DefaultHandler {

	private List<LoseWeight> list;

	public LoseWeight_Handler(List<LoseWeight> list) {
		this.list = list;
	}
}
