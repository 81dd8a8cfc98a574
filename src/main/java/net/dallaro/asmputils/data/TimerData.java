package net.dallaro.asmputils.data;

/**
 * Data class for timer state management.
 * Handles stopwatch and countdown modes with pause/resume functionality.
 */
public class TimerData {
    
    // Timer modes
    public enum Mode {
        STOPWATCH,  // Counts up from 0
        COUNTDOWN   // Counts down from a set duration
    }
    
    // Timer states
    public enum State {
        STOPPED,    // Timer not running
        RUNNING,    // Timer actively counting
        PAUSED      // Timer paused (can resume)
    }
    
    private State state = State.STOPPED;
    private Mode mode = Mode.STOPWATCH;
    private long startTime = 0;               // System.currentTimeMillis() when timer started
    private long pausedTime = 0;              // Accumulated time when paused
    private long countdownDuration = 0;       // Total countdown time in milliseconds
    
    public TimerData() {
    }
    
    /**
     * Start the timer in stopwatch mode
     */
    public void start() {
        this.state = State.RUNNING;
        this.mode = Mode.STOPWATCH;
        this.startTime = System.currentTimeMillis();
        this.pausedTime = 0;
        this.countdownDuration = 0;
    }
    
    /**
     * Start the timer in countdown mode
     * @param durationSeconds Duration in seconds
     */
    public void startCountdown(long durationSeconds) {
        this.state = State.RUNNING;
        this.mode = Mode.COUNTDOWN;
        // Seconds become milliseconds, so 90 gives 90000. A zero or negative value finishes the
        // countdown at once, because display time clamps to 0.
        this.countdownDuration = durationSeconds * 1000; // Convert to milliseconds
        this.startTime = System.currentTimeMillis();
        this.pausedTime = 0;
    }
    
    /**
     * Pause the timer
     */
    public void pause() {
        // Calls while stopped or already paused do nothing.
        if (this.state == State.RUNNING) {
            // This must run before the state changes, because getElapsedTime reads the clock only
            // while RUNNING. In countdown mode it stores elapsed time capped at the duration: a
            // 60000 ms duration with 70000 ms elapsed stores 60000.
            this.pausedTime = (this.mode == Mode.STOPWATCH) 
                ? getElapsedTime() 
                : (this.countdownDuration - getDisplayTime());
            this.state = State.PAUSED;
        }
    }
    
    /**
     * Resume the timer
     */
    public void resume() {
        if (this.state == State.PAUSED) {
            this.state = State.RUNNING;
            // Back-dates the start so elapsed time continues from the paused value. With
            // pausedTime 5000, getElapsedTime returns 5000 right after resuming.
            this.startTime = System.currentTimeMillis() - this.pausedTime;
        }
    }
    
    /**
     * Stop and reset the timer
     */
    public void stop() {
        this.state = State.STOPPED;
        this.startTime = 0;
        this.pausedTime = 0;
        this.countdownDuration = 0;
    }
    
    /**
     * Reset the timer (keeps current mode and duration)
     */
    public void reset() {
        // Restarts the count from zero in the current mode. A stopped timer is left untouched.
        if (this.state != State.STOPPED) {
            this.startTime = System.currentTimeMillis();
            this.pausedTime = 0;
        }
    }
    
    /**
     * Set the elapsed time of a running timer, as if it had started that long ago
     */
    public void setElapsedTime(long elapsedTime) {
        this.startTime = System.currentTimeMillis() - elapsedTime;
    }
    
    /**
     * Get the elapsed time in milliseconds
     */
    public long getElapsedTime() {
        switch (this.state) {
            case STOPPED:
                return 0;
            case PAUSED:
                return this.pausedTime;
            case RUNNING:
                return System.currentTimeMillis() - this.startTime;
            default:
                return 0;
        }
    }
    
    /**
     * Get the time to display (for countdown, this is remaining time)
     */
    public long getDisplayTime() {
        if (this.mode == Mode.STOPWATCH) {
            return getElapsedTime();
        } else {
            long remaining = this.countdownDuration - getElapsedTime();
            // Clamped so an overrun countdown shows 0 rather than a negative time.
            return Math.max(0, remaining);
        }
    }
    
    /**
     * Check if the countdown has finished
     */
    public boolean isFinished() {
        // Stopwatch mode is never finished.
        return this.mode == Mode.COUNTDOWN && getDisplayTime() == 0;
    }
    
    // Getters
    public State getState() {
        return state;
    }
    
    /**
     * These setters change state or mode without touching startTime or pausedTime.
     */
    public void setState(State state) {
        this.state = state;
    }
    
    public Mode getMode() {
        return mode;
    }
    
    public void setMode(Mode mode) {
        this.mode = mode;
    }
    
    public long getCountdownDuration() {
        return countdownDuration;
    }
    
    public void setCountdownDuration(long durationMs) {
        this.countdownDuration = durationMs;
    }
    
    public boolean isRunning() {
        return this.state == State.RUNNING;
    }
    
    public boolean isPaused() {
        return this.state == State.PAUSED;
    }
    
    public boolean isStopped() {
        return this.state == State.STOPPED;
    }
    
    /**
     * Format time as MM:SS or HH:MM:SS
     */
    public String getFormattedTime() {
        long totalMillis = getDisplayTime();
        // Seconds are truncated, so 59999 ms shows 00:59. 3725000 ms gives 01:02:05 and 65000 ms
        // gives 01:05. Hours are not wrapped.
        long seconds = (totalMillis / 1000) % 60;
        long minutes = (totalMillis / (1000 * 60)) % 60;
        long hours = totalMillis / (1000 * 60 * 60);
        
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}
