package com.dorvilix.splus;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.dorvilix.controls.SplusComboBox;

/**
 * An editable combo box of the engine's data sets, read again each time its list opens. The
 * column controls of a data set listen to it for changes of the value.
 */
public class SplusDataSetComboBox extends SplusComboBox {

    /** the names of the data frames of the engine's session */
    private static final String DATA_SETS = "Filter(function(n) is.data.frame(get(n)), ls(globalenv()))";

    public SplusDataSetComboBox() {
        this("Data Set", 'D');
    }

    public SplusDataSetComboBox(String label, char mnemonic) {
        super(label, mnemonic, query(DATA_SETS));
        combo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                String value = getValue();
                setOptionList(query(DATA_SETS));
                combo.getEditor().setItem(value);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * The character values of an expression; none when the engine gives no data or is busy.
     */
    static String[] query(String expression) {
        try {
            String[] data = SplusSystem.getEngineQueryHandler().processDataQuery(expression).getStringData();
            return data == null ? new String[0] : data;
        } catch (RuntimeException e) {
            return new String[0];
        }
    }
}
