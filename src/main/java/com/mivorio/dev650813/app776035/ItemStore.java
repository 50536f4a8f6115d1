/*
 * Get and set access to Item values by integer column.
 */
package com.mivorio.dev650813.app776035;

public interface ItemStore {
	public Item get(int col);
	public void set(int col, Item value);
}
