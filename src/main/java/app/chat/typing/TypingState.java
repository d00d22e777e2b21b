package app.chat.typing;

import android.os.Handler;
import android.os.Looper;

/**
 * Typing state shared by every chat screen: whether the user is typing, since when, and the
 * delays after which typing counts as stopped.
 */
public class TypingState {
    public static boolean typingInProgress;
    public static long lastTypingTime;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The user's own typing ends this long after the last keystroke; another member's after this
     * long without a new typing event.
     */
    public static long typingStopDelay = 3000;
    public static long typingTimeout = 5000;
}
