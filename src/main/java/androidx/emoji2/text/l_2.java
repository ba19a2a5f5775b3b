package androidx.emoji2.text;

// The splash thread's work. Kind 1 (target: the welcome activity) waits out the splash delay.
public final class l_2 implements Runnable {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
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
