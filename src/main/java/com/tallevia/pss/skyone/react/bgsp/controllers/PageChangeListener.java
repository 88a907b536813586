package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * Keeps the two title tabs in step with the pager: page 0 selects the select tab, page 1 the
 * direct-add tab.
 */
final class PageChangeListener implements android.support.v4.view.bb {
    final BgspFlightAddDialog fragment;

    PageChangeListener(final BgspFlightAddDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public final void b(final int behavior) {
    }

    @Override
    public final void a(final int behavior, final float positionOffset) {
    }

    // Highlights the title tab that matches the selected page
    @Override
    public final void a(final int newPagePosition) {
        // Any other position leaves both tabs as they were.
        switch (newPagePosition) {
            case 0:
                this.fragment.titleSelectButton.setSelected(true);
                this.fragment.titleDirectAddButton.setSelected(false);
                break;
            case 1:
                this.fragment.titleSelectButton.setSelected(false);
                this.fragment.titleDirectAddButton.setSelected(true);
                break;
        }
    }
}
