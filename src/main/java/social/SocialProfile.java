package social;

/** The social account that the game center's campaigns are asked for. */
public class SocialProfile {
}
