// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attribute.name.generic.attack_damage", 1.0);
    /** The attribute the gauntlet laser reads without its modifiers. */
    public static final Attribute f_22281_ = ATTACK_DAMAGE;
}
