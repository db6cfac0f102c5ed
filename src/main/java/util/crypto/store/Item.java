package util.crypto.store;

/**
 * An entry of an {@link ItemList}; the list only holds items and hands them back.
 */
class Item
{
}
