// Stand-in for Brigadier (not the library): a text that a command error carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
