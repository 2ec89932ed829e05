/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.model;

/** The placement a rewarded video was shown on, with the reward it gives. */
public class Placement {
    private final int id;
    private final String name;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(int id, String name, String rewardName, int rewardAmount) {
        this.id = id;
        this.name = name;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "placement name: " + name + ", reward name: " + rewardName + ", reward amount: " + rewardAmount;
    }
}
