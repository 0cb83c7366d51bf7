/*
 * Immutable cart line as read back from my_Cart. Price and quantity stay strings, and callers
 * parse them for arithmetic.
 */
package app.alrano.shop.Row;

public class Row_Cart {
    private final String name, price, quantity;

    public Row_Cart(String name, String price, String quantity) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public String getName() { return name; }

    public String getPrice() { return price; }

    public String getQuantity() { return quantity; }
}
