/*
 * With kind 1, run blocks its calling thread for 3000 ms; with any other kind it returns at once.
 */
package app.welcome;

// The splash thread's work. Kind 1 (target: the welcome activity) waits out the splash delay.
public final class SplashDelayRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SplashDelayRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
