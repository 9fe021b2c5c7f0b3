/*
 * Tests CPFDocFilter by typing into a real JTextField, one replaceSelection per key, then reading
 * back the text and caret: digits take the 000.000.000-00 mask, letters and digits past eleven are
 * dropped, and edits at the caret, over a selection or by delete keep the mask.
 */
package br.com.alvonia.pinpad.sagat.content.triagem;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;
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

	@Test
	public void aDigitGoesAtTheCaretOrOverTheSelectionAndDeleteTakesTheWholeSelection() throws Exception {
		JTextField field = typed("123456");
		field.setCaretPosition(5);
		field.replaceSelection("0");
		assertEquals("123.405.6", field.getText());
		assertEquals(6, field.getCaretPosition());
		field.select(4, 9);
		field.replaceSelection("9");
		assertEquals("123.9", field.getText());
		field.select(0, 4);
		// Runs the field's own delete action over the selected "123.", as the Delete key would, so
		// the filter handles a removal.
		field.getActionMap().get(DefaultEditorKit.deleteNextCharAction).actionPerformed(new ActionEvent(field, 0, ""));
		assertEquals("9", field.getText());
	}
}
