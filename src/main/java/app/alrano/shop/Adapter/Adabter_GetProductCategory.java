package app.alrano.shop.Adapter;

/** Only a field type of the category screen. */
public class Adabter_GetProductCategory {
}
