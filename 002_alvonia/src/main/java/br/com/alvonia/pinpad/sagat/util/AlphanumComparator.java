package br.com.alvonia.pinpad.sagat.util;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Natural order: runs of digits compare as numbers and the rest as text, so COM2 comes before COM10.
 */
public class AlphanumComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		int i = 0, j = 0;
		while (i < s1.length() && j < s2.length()) {
			String chunk1 = chunk(s1, i);
			String chunk2 = chunk(s2, j);
			i += chunk1.length();
			j += chunk2.length();
			int result;
			if (Character.isDigit(chunk1.charAt(0)) && Character.isDigit(chunk2.charAt(0))) {
				// BigInteger compares digit runs of any length. "007" and "7" compare equal, and
				// the loop goes on.
				result = new BigInteger(chunk1).compareTo(new BigInteger(chunk2));
			} else {
				result = chunk1.compareTo(chunk2);
			}
			if (result != 0) {
				return result;
			}
		}
		// One string ran out, so the one with less left sorts first. "COM" against "COM1" gives 0
		// - 1 = -1.
		return (s1.length() - i) - (s2.length() - j);
	}

	/**
	 * The run of digits, or of other characters, that starts at index.
	 */
	private String chunk(String s, int index) {
		// The caller keeps index below s.length(), so the run is never empty.
		boolean digits = Character.isDigit(s.charAt(index));
		int end = index;
		while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
			end++;
		}
		return s.substring(index, end);
	}
}
