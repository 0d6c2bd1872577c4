package com.privodor.launchers10.feed.model;

/**
 * A news category offered in a country; checked when the user chose it for the feed.
 */
public class CardCategory {

    private int categoryId;
    private String categoryName;
    private transient boolean checked;

    public CardCategory(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
