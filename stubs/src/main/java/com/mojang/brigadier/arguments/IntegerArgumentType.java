// Stand-in for Brigadier (not the library): a whole number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        // Returns a bare lambda, not an IntegerArgumentType as Brigadier does, so there is no
        // getMinimum or getMaximum.
        return text -> {
            int value;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException(() -> "Invalid integer '" + text + "'");
            }
            if (value < min) throw new CommandSyntaxException(() -> "Integer must not be less than " + min + ", found " + value);
            if (value > max) throw new CommandSyntaxException(() -> "Integer must not be more than " + max + ", found " + value);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
