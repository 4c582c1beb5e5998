package com.welvitro.ready.util.search;

/**
 * Told what the user types into a search field, and when the field is cleared.
 */
public interface SearchStateListener {
    void setFilterText(String text);

    void clearFilterText();
}
