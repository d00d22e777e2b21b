package common.action;

/**
 * Runs the action of a tapped link or menu item.
 */
public class ActionExecutor {
    private static final ActionExecutor INSTANCE = new ActionExecutor();

    /**
     * One action to run.
     */
    public interface Callback {
        void onExecute();
    }

    public static ActionExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Callback callback) {
        callback.onExecute();
    }
}
