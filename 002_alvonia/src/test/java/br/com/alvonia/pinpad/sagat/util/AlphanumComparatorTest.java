/*
 * Sorts port names with AlphanumComparator: COM10 after COM8 by number, and bare COM first as the
 * shortest.
 */
package br.com.alvonia.pinpad.sagat.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlphanumComparatorTest {

	@Test
	public void portsSortByTheirNumbers() {
		List<String> ports = Arrays.asList("COM10", "COM5", "COM1", "COM8", "COM");
		ports.sort(new AlphanumComparator());
		assertEquals(Arrays.asList("COM", "COM1", "COM5", "COM8", "COM10"), ports);
	}
}
