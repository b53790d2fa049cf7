/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), used by this app's BuscaCNPJFragment
 * for the list of favourite CNPJs.
 * The menu of one row: its items, shown left to right in the order they were added.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> itens = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        itens.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return itens;
    }
}
