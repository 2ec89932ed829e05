/*
 * Holds a boolean and, when run, passes it to the static ticket listener of MRGSMyComSupport; the
 * listener is read at run time, not at construction.
 */
package ru.pelraro.mrgservice;

public class TicketResponseTask implements Runnable {
    public final boolean response;

    public TicketResponseTask(boolean response) {
        this.response = response;
    }

    @Override
    public void run() {
        MRGSMyComSupport.ticketListener.onTicketResponse(response);
    }
}
