/*
 * Models one language entry by its name, with a category list that starts empty and can be
 * replaced. Two entries are equal when their names match, so sets and maps keyed by Language merge
 * same-named entries whatever categories they hold.
 */
package com.zalbetro.fast.models.language;

import com.zalbetro.fast.models.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * A language of a catalogue section with the categories shown under it.
 */
public class Language {

    private String name;
    private List<Category> categories = new ArrayList<>();

    public Language() {
    }

    public Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object other) {
        // String.valueOf turns a null name into the text "null", so comparing never throws on a
        // null name. The categories play no part in equality.
        return other instanceof Language && String.valueOf(name).equals(((Language) other).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf text that equals compares, so equal languages always
        // share a hash code.
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return "Language{name='" + name + "', categories=" + categories + "}";
    }
}
