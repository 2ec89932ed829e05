/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.ArrayList;
import java.util.List;

/** The tracking stats of an ad or section. */
public class StatHolder {
    public final ArrayList<Stat> stats = new ArrayList<>();
    public final ArrayList<ProgressStat> progressStats = new ArrayList<>();

    public void addStat(Stat stat) {
        if (stat instanceof ProgressStat) {
            progressStats.add((ProgressStat) stat);
        } else {
            stats.add(stat);
        }
    }

    public void addStats(List<? extends Stat> list) {
        for (Stat stat : list) {
            addStat(stat);
        }
    }

    /** All stats of the given type, in the order they were added. */
    public List<Stat> getStats(String type) {
        ArrayList<Stat> result = new ArrayList<>();
        for (Stat stat : stats) {
            if (stat.type.equals(type)) {
                result.add(stat);
            }
        }
        return result;
    }

    /**
     * Adds the other holder's stats. Progress stats given in percent are turned into seconds when
     * duration is positive, and kept in percent otherwise.
     */
    public void merge(StatHolder other, float duration) {
        stats.addAll(other.stats);
        for (ProgressStat stat : other.progressStats) {
            float value = stat.value;
            if (value < 0 && duration > 0) {
                value = -value * duration / 100f;
            }
            progressStats.add(new ProgressStat(stat.url, value));
        }
    }
}
