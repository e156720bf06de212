// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }

    /**
     * Called with no directions, this gives a property with no values, while the game's
     * one-argument create offers all six directions.
     */
    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }
    public static DirectionProperty horizontal(String name) { return create(name, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST); }
}
