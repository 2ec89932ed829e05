package app.support;

/** The support service's account requests: delete the user's profile, or cancel that ticket. */
public interface SupportTicketService {
    void deleteProfile(String userId, String deviceId);

    void cancelProfileDeletion(String userId, long ticketId);
}
