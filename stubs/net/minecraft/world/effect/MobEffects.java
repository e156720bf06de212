// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.effect;

public class MobEffects {
    /** the effect the obsidian mirror puts on its user for 3 seconds */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81);
    /** night vision, taken away inside the Elemental Nexus */
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1);
}
