/*
 * Maps lowercase country names to single characters from the Unicode Private Use Area and turns a
 * name into a one-character string. getFlagString relies on getCharForFlag, which lowercases the
 * name, looks it up in the map and uses '\0' as its not-found marker. A name with no entry gives
 * an empty string rather than null.
 */
package net.dallaro.asmputils.util;

import java.util.HashMap;
import java.util.Map;

public class FlagCharacters {
    public static final char BRAZIL = '\ue001';
    public static final char SPAIN = '\ue002';
    public static final char PORTUGAL = '\ue003';
    public static final char USA = '\ue004';
    public static final char CANADA = '\ue005';
    public static final char FRANCE = '\ue006';
    public static final char JAPAN = '\ue007';
    public static final char ARGENTINA = '\ue008';
    public static final char MEXICO = '\ue009';
    public static final char MALAYSIA = '\ue00a';
    public static final char COLOMBIA = '\ue00b';
    public static final char ESTONIA = '\ue00c';
    public static final char SWEDEN = '\ue00d';
    public static final char CHINA = '\ue00e';
    public static final char INDIA = '\ue00f';

    /**
     * Filled once by the static block and only read afterwards; keys are lowercase with no spaces,
     * so "United States of America" does not match, since only case is normalized.
     */
    private static final Map<String, Character> FLAG_TO_CHAR = new HashMap<>();

    static {
        FLAG_TO_CHAR.put("brazil", BRAZIL);
        FLAG_TO_CHAR.put("spain", SPAIN);
        FLAG_TO_CHAR.put("portugal", PORTUGAL);
        FLAG_TO_CHAR.put("unitedstatesofamerica", USA);
        FLAG_TO_CHAR.put("canada", CANADA);
        FLAG_TO_CHAR.put("france", FRANCE);
        FLAG_TO_CHAR.put("japan", JAPAN);
        FLAG_TO_CHAR.put("argentina", ARGENTINA);
        FLAG_TO_CHAR.put("mexico", MEXICO);
        FLAG_TO_CHAR.put("malaysia", MALAYSIA);
        FLAG_TO_CHAR.put("colombia", COLOMBIA);
        FLAG_TO_CHAR.put("estonia", ESTONIA);
        FLAG_TO_CHAR.put("sweden", SWEDEN);
        FLAG_TO_CHAR.put("china", CHINA);
        FLAG_TO_CHAR.put("india", INDIA);
    }

    private static char getCharForFlag(String flagName) {
        return FLAG_TO_CHAR.getOrDefault(flagName.toLowerCase(), '\0');
    }

    /**
     * An unknown name gives "" rather than null, so callers can append the result directly.
     */
    public static String getFlagString(String flagName) {
        char flagChar = getCharForFlag(flagName);
        return flagChar != '\0' ? String.valueOf(flagChar) : "";
    }
}
