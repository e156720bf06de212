// Stand-in for Ice and Fire (written from otherworld's calls).
package com.github.alexthe666.iceandfire.entity;

/** The element a dragon breathes. */
public class DragonType {
    public static final DragonType FIRE = new DragonType("fire");
    public static final DragonType ICE = new DragonType("ice");
    public static final DragonType LIGHTNING = new DragonType("lightning");

    private final String name;

    public DragonType(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return name; }
}
