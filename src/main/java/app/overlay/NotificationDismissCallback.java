package app.overlay;

import c.i.r.a.a.m_2;

/**
 * Ends the sequence when the overlay from NotificationMenuTask closes.
 */
public class NotificationDismissCallback implements m_2.c_2
{

    public final NotificationMenuTask task;

    public NotificationDismissCallback(NotificationMenuTask task)
    {
        this.task = task;
    }

    @Override
    public void a(m_2 dialog, int which)
    {
        if (which == 9 || which == 3 || which == 8) {
            if (dialog != null) {
                dialog.Ira();
            }
            // The listener is reached through the task's callback and is notified after the dialog
            // is closed.
            task.callback.listener.onDismiss();
        }
    }

}
