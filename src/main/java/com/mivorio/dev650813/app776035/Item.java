package com.mivorio.dev650813.app776035;

/** A value held in an ItemStore slot. */
public interface Item {
}
