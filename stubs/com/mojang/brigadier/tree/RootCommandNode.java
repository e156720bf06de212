// Stand-in for Brigadier (written from otherworld's calls).
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }
    @Override public String getName() { return ""; }
    @Override public String toString() { return "<root>"; }
}
