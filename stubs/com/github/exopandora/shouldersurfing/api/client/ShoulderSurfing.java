// Stand-in for Shoulder Surfing Reloaded (written from otherworld's calls).
package com.github.exopandora.shouldersurfing.api.client;

/** Whether the over-the-shoulder camera is on. */
public class ShoulderSurfing {
    private static final ShoulderSurfing INSTANCE = new ShoulderSurfing();
    private volatile boolean shoulderSurfing;

    public static ShoulderSurfing getInstance() { return INSTANCE; }

    public boolean isShoulderSurfing() { return shoulderSurfing; }
}
