// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

/** A condition a loot roll must meet. */
public interface LootItemCondition extends Predicate<LootContext> {}
