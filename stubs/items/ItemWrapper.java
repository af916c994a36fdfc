// Stand-in for a media3 holder of one item.
package items;

public class ItemWrapper {
    public Object item;
}
