/*
 * Holds the selected tag strings in the order they were set, with duplicates collapsed.
 */
package com.dorvilix.gdevice;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The selected tags of a canvas's active regions.
 */
public class TagSet {

    /**
     * LinkedHashSet keeps first-insertion order, so getSelectedTagArray returns tags in the order
     * given and drops repeats.
     */
    private Set<String> tags = new LinkedHashSet<String>();

    public boolean contains(String tag) {
        return tags.contains(tag);
    }

    public String[] getSelectedTagArray() {
        return tags.toArray(new String[tags.size()]);
    }

    public void setSelectedTagArray(String[] tagArray) {
        // Replaces the whole selection rather than adding to it; a null array just clears it.
        tags.clear();
        for (int i = 0; tagArray != null && i < tagArray.length; i++)
            tags.add(tagArray[i]);
    }
}
