package token;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * Client for the registration token that notifies listeners when a new token is available.
 */
@KeepForSdk
public interface TokenClient {
  /**
   * Add a listener to notify when a new token is available.
   *
   * @param tokenListener The listener to notify.
   */
  @KeepForSdk
  void addListener(TokenListener tokenListener);

  /**
   * @return A task that completes with the token.
   */
  @KeepForSdk
  Task<String> requestToken();

  /**
   * @return The current registration token.
   */
  @KeepForSdk
  String getToken();

  /**
   * @param senderId The senderId to register
   * @param packageName The packageName to register
   * @throws IOException If the request fails
   */
  @KeepForSdk
  void register(String senderId, String packageName) throws IOException;

  /**
   * An interface to listen for new tokens.
   */
  @KeepForSdk
  interface TokenListener {
    /**
     * Notify listeners when a new token is available.
     *
     * @param newToken The new token.
     */
    @KeepForSdk
    void onNewToken(String newToken);
  }
}
