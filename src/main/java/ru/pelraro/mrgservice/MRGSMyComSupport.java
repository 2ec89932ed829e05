package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.support.MRGSMyGamesSupportTicket;

/**
 * The support widget's settings for this app (its project, the user it shows tickets for, its
 * theme) and the results of the account-deletion requests that the support module's handlers
 * receive from the server.
 */
public class MRGSMyComSupport {
    public enum WidgetTheme {
        SYSTEM("system"), LIGHT("light"), DARK("dark");

        public final String themeName;

        WidgetTheme(String themeName) {
            this.themeName = themeName;
        }
    }

    public final String projectId;
    public final HostProvider host;
    public volatile String customUserId;
    public volatile WidgetTheme widgetTheme = WidgetTheme.SYSTEM;
    /** The last account-deletion ticket and error, as the server answered. */
    public volatile MRGSMyGamesSupportTicket deletionTicket;
    public volatile MRGSError deletionError;
    public volatile long cancelledTicketId = -1;
    /** The support site's branch (its oprdev cookie); none by default. */
    public volatile String supportBranch;
    /** Set once the user has been in the support widget. */
    public volatile boolean userHasInSupport;
    /** Sign-ins the app hands to the support widget, besides the SDK's own. */
    public final java.util.List<Credential> authentications = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A network's short name (as the support site knows it) and its access token. */
    public static class Credential {
        public final Network network;
        public final String token;

        public Credential(Network network, String token) {
            this.network = network;
            this.token = token;
        }
    }

    public enum Network {
        FACEBOOK("fb"), VK("vk"), MYGAMES("mygames");

        public final String shortName;

        Network(String shortName) {
            this.shortName = shortName;
        }
    }

    /** Hears how many support tickets the user has (or the error). */
    public interface TicketCallback {
        void onTickets(int count, MRGSError error);
    }

    /** Hears whether support has answered the user's ticket. */
    public interface TicketListener {
        void onTicketResponse(boolean response);
    }

    public static TicketListener ticketListener;

    public MRGSMyComSupport(String projectId, HostProvider host) {
        this.projectId = projectId;
        this.host = host;
    }

    /** Null until the support module has started. */
    public static MRGSMyComSupport getMyComSupport() {
        return MRGSSupportModule.support;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public void setWidgetTheme(WidgetTheme widgetTheme) {
        this.widgetTheme = widgetTheme;
    }

    public WidgetTheme getWidgetTheme() {
        return widgetTheme;
    }

    public String getSupportBranch() {
        return supportBranch;
    }

    public void setUserHasInSupport() {
        userHasInSupport = true;
    }

    public java.util.List<Credential> getAuthentications() {
        return authentications;
    }

    public void onRequestAccountDeletion(MRGSMyGamesSupportTicket ticket, MRGSError error) {
        deletionTicket = ticket;
        deletionError = error;
        MRGSLog.verbose("MRGSMyGamesSupport account deletion: " + (error != null ? error : ticket));
    }

    public void onCancelAccountDeletion(long ticketId, MRGSError error) {
        deletionError = error;
        if (error == null) {
            cancelledTicketId = ticketId;
            deletionTicket = null;
        }
        MRGSLog.verbose("MRGSMyGamesSupport cancel deletion " + ticketId + ": " + (error != null ? error : "ok"));
    }
}
