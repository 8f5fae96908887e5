/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.model.bean;

/** One slot of a composed look: which item, and which of its sub items and configs. */
public class ComposeDiyConfig {
    public int itemId;
    public int subItemInfoIndex;
    public int subItemConfigIndex;
}
