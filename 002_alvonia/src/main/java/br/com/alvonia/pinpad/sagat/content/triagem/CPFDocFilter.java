package br.com.alvonia.pinpad.sagat.content.triagem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that keeps a text field formatted as a CPF, stripping separators and reinserting
 * them after each edit so the field holds at most 11 digits.
 */
public class CPFDocFilter extends DocumentFilter{
	
	private JTextField owner = null; // <= setar ao instanciar isto
	
	private int keyCode = 0;
	
	private int modifiers = 0;
	
	/**
	 * Records the last pressed key and its modifiers, since remove() alone cannot tell Backspace
	 * from Delete.
	 */
	private KeyListener keyListener = new KeyListener(){
		
		public void keyTyped(KeyEvent e){	
		}
		public void keyReleased(KeyEvent e){
		}
		public void  keyPressed(KeyEvent e){
			keyCode = e.getKeyCode();
			modifiers = e.getModifiersEx();
		}
	};
	
	public CPFDocFilter(JTextField owner){
		this.owner = owner;
		this.owner.addKeyListener(keyListener);
	}
	
	/**
	  * Inserts a string into the document.
	  *  @param fb the FilterBypass that can be used to mutate document
	  *  @param offset the offset into the document to insert the
	  *  	content >= 0. All positions that track change at or after the
	  *  		given location will move.
	  *  @param string the string to insert
	  *  @param attr the attributes to associate with the inserted
	  *  						content. This may be null.
	  *  @exception BadLocationException the given insert position is not a valid 
	  * 	position within the document
	 * @see Document#insertString
	 *
	 */
	@Override 
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr)throws BadLocationException{
		super.insertString(fb, offset, string, attr);
	}
	
	@Override
	public void replace(DocumentFilter.FilterBypass bypass, int offset, int length, String text, AttributeSet attrs)throws BadLocationException{
		
		// Only text that Integer.parseInt accepts is inserted; an empty or null replacement is
		// rejected here.
		if (!tryParseInt(text)){
			return; // prevent non-numeric entries
		}
		
		Document doc = bypass.getDocument();
		String content = doc.getText(0, doc.getLength());
		StringBuilder sb = new StringBuilder();
		int counter = 0;
		int separatorCount = 0;
		
		// Runs to content.length() inclusive so text inserted at the very end is still appended.
		// The replaced range (a selection) is left out.
		for (int i = 0; i <= content.length(); i++) {
			if (i == offset) {
				sb.append(text);
			}
			if (i < content.length() && (i < offset || i >= offset + length)) {
				String part = content.substring(i, i + 1);
				if (part.equals(".") || part.equals("-")) { 
					if (i < offset) separatorCount++;
					continue;
				} else {
					sb.append(part);
				}
			}
		}
				
		// Maps the document offset to a digit index by discounting the separators before it.
		counter = offset - separatorCount;
		
		// Edits that would exceed 11 digits are dropped and the document is left unchanged.
		if (sb.length() <= 11) {
			bypass.remove(0, doc.getLength());
			content = sb.toString();
			String formatted = addSeparators(content);
			// The caret goes after the typed digits, with the separators among the digits before it.
			// Example: typing 9 after "123.45" gives "123.459", caret 7.
			counter = addSeparators(content.substring(0, counter + text.length())).length();
			bypass.replace(0, 0, formatted, attrs);
			setCaretPosition(counter);
		}
		
	}
	
	/**
	  * Remove the given text from the document. This does not necessarily 
	  * need to be text, i.e. from a specified position with a length to 
	  * some other position.
	  * @param fb the FilterBypass that can be used to mutate document
	  * @param offset the offset into the document to remove the 
	  * 	content >= 0. All positions that track change at or after the
	  * 		given location will move
	  * @param length the number of characters to remove. >= 0.
	  * 	All positions that track change within the range will be removed
	  * @exception BadLocationException the given remove position is not a valid
	  * 	position within the document
	 * @see Document#remove
	 */
	@Override
	public void remove(DocumentFilter.FilterBypass bypass, int offset, int length)throws BadLocationException{
		
		// Any held modifier (Shift, Ctrl and so on) makes the removal a no-op.
		if(modifiers > 0) return;
		
		Document doc = bypass.getDocument();
		String content = doc.getText(0, doc.getLength());
		StringBuilder sb = new StringBuilder(content);
		int caretPos = offset;
		
		// A selection is removed whole; otherwise only the single character at offset is considered.
		if(length > 1){
			sb.delete(offset, offset + length);
		}else if(!isSeparator(content, offset, offset + 1)){
			sb.delete(offset, offset + 1);
			
			
		}else{
			
			// On a separator, Backspace removes the digit before it and moves the caret back one;
			// Delete removes the digit after it.
			if(keyCode == KeyEvent.VK_BACK_SPACE){
				caretPos = offset -1;
				sb.delete(offset-1, offset);
				
			}else if(keyCode == KeyEvent.VK_DELETE){
				sb.delete(offset+1, offset+2);
				
			}
			
		}
		
		
		content = sb.toString();
		sb = new StringBuilder();
		
		// Strips every separator so addSeparators starts from bare digits.
		for(int i = 0; i <= content.length(); i++){
			if(i < content.length()){
				String part = content.substring(i, i+1);
				if(part.equals(".") || part.equals("-")){
					continue;
				}
				sb.append(part);
			}
			
		}
		
		content = sb.toString();
		
		String formatted = addSeparators(content);
		bypass.remove(0, doc.getLength());
		bypass.insertString(0, formatted, null);
		setCaretPosition(caretPos);
	}
	
	private boolean isSeparator(String content, int beginIndex, int endIndex){
		String part = content.substring(beginIndex, endIndex);
		if(part.equals(".") || part.equals("-")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Formats the digits as a CPF: a dot every three digits and a hyphen before the last two.
	 */
	private String addSeparators(String content) {
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < content.length(); i++) {
			if (i > 0) {
				if (i == 9) {
					sb.append("-");
				} else if (i % 3 == 0) {
					sb.append(".");
				}
			}
			sb.append(content.substring(i, i + 1));
		}
		return sb.toString();
	}
	
	/**
	 * Caret errors, such as a position past the text end, are ignored.
	 */
	private void setCaretPosition(int cur){
		try{
			owner.setCaretPosition(cur);
		}catch(Exception e){
			//do nothing
		}
	}
	
	/**
	 * Values beyond the int range, such as a long pasted string, fail to parse and are rejected.
	 */
	private boolean tryParseInt(String value){
		try{
			Integer.parseInt(value);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	

}
