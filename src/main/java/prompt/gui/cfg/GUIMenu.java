/*
 * One node of a menu tree, either a separator, an item with no children, or a menu holding child
 * nodes; toString prints the whole subtree with indentation.
 */
package prompt.gui.cfg;

import java.util.LinkedList;

/**
 * A class representation for one item in the menu
 */
public class GUIMenu {

	public GUIMenu() {

	}

	// for ident in output
	private static int currentLevel = 0;

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < currentLevel; i++)
			str.append("  ");
		str.append("label='" + label + "' clname=" + className + " vis="
				+ visible + " enabled=" + enabled + "  childs:\n");
		if (children != null) {
			// The shared static depth rises before the children print and falls after, so a
			// grandchild line starts with four spaces.
			currentLevel++;
			for (GUIMenu m : children)
				str.append(m);
			currentLevel--;

			if (currentLevel < 0)
				currentLevel = 0;
		}

		return str.toString();
	}

	public String label;
	public boolean isSeperator = false;
	public boolean visible = true;
	public boolean enabled = true;
	public String className;
	public LinkedList<GUIMenu> children;

}
