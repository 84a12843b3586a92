package com.talvovio.expensemanager.model;

/**
 * One category of the categories table; type is "EXPENSE" or "INCOME".
 */
public class Category_model {
    int id;
    String category, type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
