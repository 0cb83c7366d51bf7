/*
 * Immutable category row holding a numeric id and a display name.
 */
package app.alrano.shop.Row;

public class Row_GetProductCategory {
    private final int id;
    private final String name;

    public Row_GetProductCategory(int id, String name, String img) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    public String getName() { return name; }
}
