/*
 * Checks RunGUI.checkVerString against 1 and 5: 17.0.15 and 1.6.0_45 give 1, 1.4.2 gives 0, and a
 * bare 17 gives -1.
 */
package prompt.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RunGUITest {

	@Test
	public void javaVersionCheckAcceptsNewerMajorVersions() {
		assertEquals(1, RunGUI.checkVerString("17.0.15", 1, 5));
		assertEquals(1, RunGUI.checkVerString("1.6.0_45", 1, 5));
		assertEquals(0, RunGUI.checkVerString("1.4.2", 1, 5));
		assertEquals(-1, RunGUI.checkVerString("17", 1, 5));
	}
}
