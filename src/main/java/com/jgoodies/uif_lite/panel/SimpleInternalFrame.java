/*
 * A panel with a gradient header holding the icon and title, above a content panel. addImpl is
 * overridden to send every add into the content's center. For that reason the constructor places
 * the header and content through super.addImpl, since the override would otherwise capture them.
 * Because each add goes to the content's center, the latest component added is the one laid out
 * there, and constraints and index are ignored.
 */
package com.jgoodies.uif_lite.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel with a title bar (icon and title on a gradient) above its content. Components added
 * with add(Component) become the content.
 */
public class SimpleInternalFrame extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel content = new JPanel(new BorderLayout());

	public SimpleInternalFrame(Icon icon, String title) {
		super(new BorderLayout());
		JLabel label = new JLabel(title, icon, JLabel.LEADING);
		label.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		JPanel header = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = 1L;
			protected void paintComponent(Graphics g) {
				Color start = UIManager.getColor("activeCaption");
				Color end = getBackground();
				((Graphics2D) g).setPaint(new GradientPaint(0, 0, start == null ? Color.LIGHT_GRAY : start, getWidth(), 0, end));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		header.add(label, BorderLayout.CENTER);
		// An index of -1 appends; calling super skips the redirecting override.
		super.addImpl(header, BorderLayout.NORTH, -1);
		super.addImpl(content, BorderLayout.CENTER, -1);
		setBorder(BorderFactory.createEtchedBorder());
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		content.add(comp, BorderLayout.CENTER);
	}
}
