// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() { return this == CLIENT; }

}
