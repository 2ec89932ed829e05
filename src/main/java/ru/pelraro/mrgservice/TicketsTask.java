/*
 * Captures a ticket result code and error, and hands both unchanged to the callback given at
 * construction when it is run.
 */
package ru.pelraro.mrgservice;

public class TicketsTask implements Runnable {
    public final MRGSMyComSupport.TicketCallback callback;
    public final int code;
    public final MRGSError error;

    public TicketsTask(MRGSMyComSupport.TicketCallback callback, int code, MRGSError error) {
        this.callback = callback;
        this.code = code;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onTickets(code, error);
    }
}
