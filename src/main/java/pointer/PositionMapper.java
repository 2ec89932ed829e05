package pointer;

/** Maps a packed screen position to the root's local position. */
public interface PositionMapper {
    long screenToLocal(long positionOnScreen);
}
