package br.com.alvonia.pinpad.sagat.content.triagem;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that keeps a field at most maxLength characters long and, when onlyNumbers is
 * set, rejects anything but digits, as CPFDocFilter does.
 */
public class TextLengthDocFilter extends DocumentFilter {

	private int maxLength;
	private boolean onlyNumbers;

	public TextLengthDocFilter(int maxLength, boolean onlyNumbers) {
		this.maxLength = maxLength;
		this.onlyNumbers = onlyNumbers;
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		// An insert is a replace of zero characters, so both paths go through the same checks.
		replace(fb, offset, 0, string, attr);
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// Any non-digit rejects the whole text rather than trimming it. An empty string passes.
		if (text == null || (onlyNumbers && !text.matches("[0-9]*"))) {
			return;
		}
		// Length after the edit: with 10 characters, replacing 2 by 3 gives 11. Text that would
		// exceed maxLength is dropped whole, not cut.
		if (fb.getDocument().getLength() - length + text.length() <= maxLength) {
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
