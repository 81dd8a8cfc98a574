// Stand-in for Brigadier (not the library): the greedy string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Brigadier's word and quoted string types are absent here.
 */
public class StringArgumentType {
    public static ArgumentType<String> greedyString() {
        return new ArgumentType<>() {
            public String parse(String text) {
                return text;
            }

            public boolean isGreedy() {
                return true;
            }
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
