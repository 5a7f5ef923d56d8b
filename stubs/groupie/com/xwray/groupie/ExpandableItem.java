// Stand-in for the Groupie library: a small working replacement written for this project's build; not the real library.
package com.xwray.groupie;

/**
 * A header item of an ExpandableGroup. The group hands itself over on construction; the item
 * calls ExpandableGroup.onToggleExpanded() when it wants its children shown or hidden.
 */
public interface ExpandableItem {

    void setExpandableGroup(ExpandableGroup onToggleListener);
}
