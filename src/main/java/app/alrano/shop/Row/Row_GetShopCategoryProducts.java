/*
 * Immutable product row. my_Cart matches cart entries by its id, and the price string is stored
 * and shown exactly as given.
 */
package app.alrano.shop.Row;

public class Row_GetShopCategoryProducts {
    private final int id;
    private final String name, price;

    public Row_GetShopCategoryProducts(int id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public String getPrice() { return price; }
}
