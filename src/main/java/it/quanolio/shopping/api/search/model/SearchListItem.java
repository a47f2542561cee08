package it.quanolio.shopping.api.search.model;

/**
 * An entry of the search list, a section header or an item. A Java interface, so Kotlin callers
 * read the view type as viewType.
 */
public interface SearchListItem {
    int getViewType();
}
