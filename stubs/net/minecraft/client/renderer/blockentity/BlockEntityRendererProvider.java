// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes a renderer when the client builds its renderer table. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        public Context() {}
    }
}
