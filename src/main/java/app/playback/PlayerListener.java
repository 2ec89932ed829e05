/*
 * Callbacks for player messages, volume changes and playback state changes.
 */
package app.playback;

public interface PlayerListener {
    void onMessage(String message);

    void onVolume(float volume);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onComplete();
}
