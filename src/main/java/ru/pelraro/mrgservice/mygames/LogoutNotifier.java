/*
 * Posted to the main thread when a failed refresh clears the session; reports the network to the
 * registered logout callback.
 */
package ru.pelraro.mrgservice.mygames;

public class LogoutNotifier implements Runnable {

    public final MRGSMyGames games;

    public LogoutNotifier(MRGSMyGames games) {
        this.games = games;
    }

    @Override
    public void run() {
        games.externalLogoutCallback.get().onUserLogout(games.getNetwork());
    }
}
