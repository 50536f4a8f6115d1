/*
 * A fixed-capacity array of Item slots indexed by column. The array is allocated on the first
 * in-range set. size is one past the highest column ever given a non-null value, and get and
 * toString read only below it.
 */
package com.mivorio.dev650813.app776035;

import java.util.Arrays;

public final class ItemList implements ItemStore {
	
	private int capacity;
	private int size;
	private Item[] items;
	
	public ItemList() {
		this(10);
	}
	
	public ItemList(int capacity) {
		this.capacity = capacity;
	}
	
	public Item get(int col) {
		if (col < 0 || col >= size || items == null)
			return null;
		return items[col];
	}
	
	public void set(int col, Item value) {
		// Out-of-range columns are ignored without notice. For example, with the default capacity
		// of 10, set(10, x) does nothing, while set(3, x) on an empty list makes size 4.
		if (col < 0 || col >= capacity)
			return;
		if (items == null) {
			items = new Item[capacity]; 
		}
		items[col] = value;
		// Setting null never lowers size, so clearing the last column leaves a null slot inside
		// the range.
		if (value != null && col >= size)
			size = col + 1;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (!getClass().equals(o.getClass()))
			return false;
		ItemList t = (ItemList) o;
		if (!Equality.equal(size, t.size))
			return false;
		if (!Arrays.equals(items, t.items))
        	return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 23;
		hash = HashUtil.combine(hash, size);
		hash = HashUtil.combine(hash, items);
		return hash;
	}
	
	@Override
	public String toString() {
		String str = getClass().getName() + "{";
		for (int c = 0; c < size; c++) {
			if (c > 0)
				str += ", ";
			if (items[c] == null)
				str += c + ":null";
			else
				str += c + ":" + items[c].toString();
		}
		str += "}";
		return str;
	}
}
