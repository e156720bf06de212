// Stand-in for Brigadier (written from otherworld's calls).
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run; cursor is where the problem starts (-1 if unknown). */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }

    @Override public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int c = Math.min(cursor, input.length());
        return super.getMessage() + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
