// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.material;

/** A map colour: id and RGB. */
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor f_283828_ = new MapColor(5, 0xA0A0FF);
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);

    public final int id, col;

    /**
     * Public and unchecked here; the game's constructor is private and rejects ids outside 0 to
     * 63.
     */
    public MapColor(int id, int col) { this.id = id; this.col = col; }

    @Override public String toString() { return "MapColor[" + id + "]"; }
}
