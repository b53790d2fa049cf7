/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), used by this app's BuscaCNPJFragment
 * for the list of favourite CNPJs.
 * Fills the menu of a row when the row's menu is about to be shown.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
