// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) { this(msgId, 0.0F); }
}
