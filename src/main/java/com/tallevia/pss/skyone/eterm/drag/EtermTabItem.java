/*
 * Holds a tab's title and enabled flag; the constructor sets enabled to true, and nothing here
 * changes either field.
 */
package com.tallevia.pss.skyone.eterm.drag;

public final class EtermTabItem {
    private String text;
    private boolean enabled;

    public EtermTabItem(String text) {
        super();
        this.text = text;
        this.enabled = true;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
