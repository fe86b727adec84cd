/*
 * Builds two equal-width lists side by side, a vertically centred column of buttons to their
 * right, and a white header on top. Each button is made by button(), which links its click to one
 * of three empty handler methods through an action code. Subclasses override those handlers to
 * move entries between the public lists. The static header method is also used by the other step
 * panels in this package.
 */
package prompt.gui.simap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Step 2 panel for meta databases: the available databases on the left, the chosen ones on the
 * right, moved with "Add >", "< Remove" and "<< Remove all". The button handlers are hooks for
 * subclasses.
 */
public abstract class AbstractStep2aPanel extends JPanel {

    public JList availableList;
    public JList choseList;
    public JButton addButton;
    public JButton removeButton;
    public JButton removeAllButton;

    public AbstractStep2aPanel() {
        availableList = new JList();
        choseList = new JList();
        // Action codes: 0 is add, 1 is remove, 2 is remove all.
        addButton = button("Add >", 0);
        removeButton = button("< Remove", 1);
        removeAllButton = button("<< Remove all", 2);
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        // The glue above and below centres the buttons vertically in the column.
        buttons.add(Box.createVerticalGlue());
        buttons.add(addButton);
        buttons.add(removeButton);
        buttons.add(removeAllButton);
        buttons.add(Box.createVerticalGlue());
        JPanel lists = new JPanel(new BorderLayout(5, 5));
        JPanel both = new JPanel(new GridLayout(1, 2, 5, 5));
        both.add(new JScrollPane(availableList));
        both.add(new JScrollPane(choseList));
        lists.add(both, BorderLayout.CENTER);
        lists.add(buttons, BorderLayout.EAST);
        setLayout(new BorderLayout(5, 5));
        add(header("Step 2", "Select the databases you want to use."), BorderLayout.NORTH);
        add(lists, BorderLayout.CENTER);
    }

    /**
     * Returns a white two-row header: the step name, then the hint indented by three spaces.
     */
    static JPanel header(String step, String hint) {
        JPanel header = new JPanel(new GridLayout(2, 1));
        header.setBackground(new Color(255, 255, 255));
        header.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        header.add(new JLabel(step));
        header.add(new JLabel("   " + hint));
        return header;
    }

    /**
     * action is final so the anonymous listener can capture it. Any code other than 0 or 1 goes to
     * remove all.
     */
    private JButton button(String text, final int action) {
        JButton b = new JButton(text);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (action == 0)
                    addButtonActionPerformed(evt);
                else if (action == 1)
                    removeButtonActionPerformed(evt);
                else
                    removeAllButtonActionPerformed(evt);
            }
        });
        return b;
    }

    public void addButtonActionPerformed(ActionEvent evt) {
    }

    public void removeButtonActionPerformed(ActionEvent evt) {
    }

    public void removeAllButtonActionPerformed(ActionEvent evt) {
    }
}
