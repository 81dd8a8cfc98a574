// Stand-in for Brigadier (not the library): a parsed line, its context, the node it reached or its error.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final StringReader reader;
    private final CommandContext<S> context;
    final ArgumentBuilder<S> node;
    final CommandSyntaxException error;

    ParseResults(String line, CommandContext<S> context, ArgumentBuilder<S> node, CommandSyntaxException error) {
        this.reader = new StringReader(line);
        this.context = context;
        this.node = node;
        this.error = error;
    }

    public StringReader getReader() {
        return reader;
    }

    public CommandContext<S> getContext() {
        return context;
    }
}
