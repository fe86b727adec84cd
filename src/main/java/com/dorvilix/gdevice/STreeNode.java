package com.dorvilix.gdevice;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the label and command trees of an active region's menu.
 */
public class STreeNode extends DefaultMutableTreeNode {

    public STreeNode(Object userObject) {
        super(userObject);
    }

    public STreeNode getChildAt(int index) {
        return (STreeNode) super.getChildAt(index);
    }
}
