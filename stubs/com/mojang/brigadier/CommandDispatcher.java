// Stand-in for Brigadier (written from otherworld's calls).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Holds a tree of literal commands and runs command lines against it. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /**
     * Follows the words of input (separated by single spaces) down the tree, seeing only nodes whose
     * requirement accepts source, and runs the command of the last node.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor <= input.length()) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            String word = input.substring(cursor, end);
            CommandNode<S> next = word.isEmpty() ? null : node.getChild(word);
            if (next == null || !next.canUse(source)) {
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor = end + 1;
            if (end == input.length()) break;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
