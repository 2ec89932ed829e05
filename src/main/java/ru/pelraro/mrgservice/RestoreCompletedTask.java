package ru.pelraro.mrgservice;

/** Tells delegateEx that a restore has finished, on the main thread. */
public class RestoreCompletedTask implements Runnable {

    public final AmazonBilling owner;

    public RestoreCompletedTask(AmazonBilling owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.delegateEx.hasFirstValue()) {
            owner.delegateEx.get().onTransactionsRestoreCompleted();
        }
    }
}
