/*
 * Holds the header, nested child list and its adapter for one recycled group row.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.ListView;

public final class GroupViewHolder {
    View headerView;
    ListView childList;
    GroupChildAdapter childAdapter;
}
