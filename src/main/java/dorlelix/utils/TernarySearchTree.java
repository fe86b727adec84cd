/*
 * Keeps a set of strings in a ternary search tree with one character per node: low and high branch
 * to smaller or larger characters at the same position, equal moves on to the next character, and
 * end marks that a string stops there. The empty string gets no node and is kept in a flag.
 * Strings inserted twice are kept once.
 */
package dorlelix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of strings kept in a ternary search tree; toArray gives them in ascending order.
 */
public class TernarySearchTree {

	private static class Node {
		char c;
		Node low, equal, high;
		boolean end;

		Node(char c) {
			this.c = c;
		}
	}

	private Node root;
	private boolean hasEmpty;

	public void insert(String s) {
		if (s.length() == 0)
			hasEmpty = true;
		else
			root = insert(root, s, 0);
	}

	/**
	 * The index i advances only along equal. For example, inserting "ab" into a tree holding "b"
	 * goes low from 'b', creates 'a' there, then puts 'b' in the equal child of 'a'.
	 */
	private Node insert(Node node, String s, int i) {
		char c = s.charAt(i);
		if (node == null)
			node = new Node(c);
		if (c < node.c)
			node.low = insert(node.low, s, i);
		else if (c > node.c)
			node.high = insert(node.high, s, i);
		else if (i + 1 < s.length())
			node.equal = insert(node.equal, s, i + 1);
		else
			node.end = true;
		return node;
	}

	public String[] toArray() {
		List<String> all = new ArrayList<String>();
		if (hasEmpty)
			all.add("");
		collect(root, new StringBuilder(), all);
		return all.toArray(new String[all.size()]);
	}

	/**
	 * The walk visits low, then the string ending here, then longer strings through equal, then
	 * high, which yields ascending char order; the shared prefix drops its last char before going
	 * high.
	 */
	private void collect(Node node, StringBuilder prefix, List<String> all) {
		if (node == null)
			return;
		collect(node.low, prefix, all);
		prefix.append(node.c);
		if (node.end)
			all.add(prefix.toString());
		collect(node.equal, prefix, all);
		prefix.setLength(prefix.length() - 1);
		collect(node.high, prefix, all);
	}
}
