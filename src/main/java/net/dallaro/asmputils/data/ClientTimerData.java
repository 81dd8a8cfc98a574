package net.dallaro.asmputils.data;

/**
 * Stores timer data on the client side only.
 */
public class ClientTimerData {
    private static final TimerData INSTANCE = new TimerData();

    /**
     * Every call returns the one shared client timer.
     */
    public static TimerData getInstance() {
        return INSTANCE;
    }
}
