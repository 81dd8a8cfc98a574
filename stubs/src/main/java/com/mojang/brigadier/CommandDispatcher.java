// Stand-in for Brigadier (not the library): the command tree, parsed word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    public static final String UNKNOWN = "Unknown or incomplete command";
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public ArgumentBuilder<S> register(ArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public List<String> getRootNames() {
        return roots.stream().map(ArgumentBuilder::getName).toList();
    }

    /** A literal that matches wins over an argument; a node whose requirement fails is not there. */
    public ParseResults<S> parse(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S>> children = roots;
        ArgumentBuilder<S> node = null;
        String rest = line;
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            String after = rest.substring(Math.min(rest.length(), word.length() + 1));
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : children) {
                if (child.getType() == null && child.getName().equals(word) && child.getRequirement().test(source)) {
                    next = child;
                    break;
                }
            }
            // Only the first argument child whose requirement passes is tried, and its parse error
            // ends the whole parse. Brigadier tries every relevant child and collects their
            // errors.
            for (ArgumentBuilder<S> child : children) {
                if (next != null) break;
                if (child.getType() == null || !child.getRequirement().test(source)) continue;
                boolean greedy = child.getType().isGreedy();
                try {
                    context.putArgument(child.getName(), child.getType().parse(greedy ? rest : word));
                } catch (CommandSyntaxException e) {
                    return new ParseResults<>(line, context, null, e);
                }
                next = child;
                if (greedy) after = "";
            }
            if (next == null) return new ParseResults<>(line, context, null, null);
            node = next;
            children = next.getChildren();
            rest = after;
        }
        return new ParseResults<>(line, context, node, null);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) throw parse.error;
        if (parse.node == null || parse.node.getCommand() == null) {
            // Every failure gives this one message. Brigadier throws distinct unknown-command and
            // unknown-argument errors.
            throw new CommandSyntaxException(() -> UNKNOWN);
        }
        return parse.node.getCommand().run(parse.getContext());
    }
}
