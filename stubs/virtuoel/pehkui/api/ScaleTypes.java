// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

import net.minecraft.resources.ResourceLocation;

public class ScaleTypes {
    /**
     * Each type here is independent with default 1, unlike Pehkui, where types such as width also
     * multiply in the base scale.
     */
    public static final ScaleType BASE = register("base"), WIDTH = register("width"), HEIGHT = register("height"),
            EYE_HEIGHT = register("eye_height"), HITBOX_WIDTH = register("hitbox_width"),
            HITBOX_HEIGHT = register("hitbox_height"), MOTION = register("motion"), STEP_HEIGHT = register("step_height"),
            BLOCK_REACH = register("block_reach"), ENTITY_REACH = register("entity_reach"), ATTACK = register("attack"),
            DEFENSE = register("defense"), HEALTH = register("health"), DROPS = register("drops"),
            PROJECTILES = register("projectiles"), EXPLOSIONS = register("explosions"), ATTACK_SPEED = register("attack_speed"),
            INTERACTION_BOX_WIDTH = register("interaction_box_width"),
            INTERACTION_BOX_HEIGHT = register("interaction_box_height");

    private static ScaleType register(String name) { return ScaleRegistries.register(new ResourceLocation("pehkui", name), new ScaleType(1.0F)); }
}
