package br.com.alvonia.pinpad.sagat.content.triagem;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class CPFDocFilterTest {

	private JTextField typed(String keys) throws Exception {
		JTextField field = new JTextField();
		((PlainDocument) field.getDocument()).setDocumentFilter(new CPFDocFilter(field));
		for (char c : keys.toCharArray()) {
			field.replaceSelection(String.valueOf(c));
		}
		return field;
	}

	@Test
	public void digitsAreFormattedAsACpfAndTheRestIsDropped() throws Exception {
		assertEquals("123.456.789-01", typed("1a2345678901").getText());
		assertEquals("123.456.789-01", typed("123456789019").getText());
	}
}
