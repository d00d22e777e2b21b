package app.overlay;

import c.i.r.a.a.m_2;

/**
 * Ends the sequence when the notification overlay built by RecognitionMenuTask closes.
 */
public class RecognitionDismissCallback implements m_2.c_2
{

    public final RecognitionMenuTask task;

    public RecognitionDismissCallback(RecognitionMenuTask task)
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
            // This reads the listener through the owning task's callback.
            task.callback.listener.onDismiss();
        }
    }

}
