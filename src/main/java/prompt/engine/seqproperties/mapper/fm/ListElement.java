package prompt.engine.seqproperties.mapper.fm;

/**
 *  Wrapper that allows to display visibleStr in a
 * ListFrame, while leaving hiddenStr (of which variable length 
 * might upset the display) for lookup in
 * a Hashmap
 */
public class ListElement{
    String visibleStr;
    String hiddenStr;

    public ListElement(String visibleStr, String hiddenStr) {
        this.hiddenStr = hiddenStr;
        this.visibleStr = visibleStr;
    }
    /**
     * Lists show only visibleStr; hiddenStr is reached only through getHiddenStr.
     */
    public String toString() {
         return visibleStr;
    }

    public String getHiddenStr() {
        return hiddenStr;
    }

}
