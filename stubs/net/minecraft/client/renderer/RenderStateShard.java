// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** A named piece of render state; no GL is touched. */
public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173093_ = new ShaderStateShard("f_173093_");
    protected static final RenderStateShard f_110139_ = new Named("f_110139_");
    protected static final RenderStateShard f_110110_ = new Named("f_110110_");
    protected static final RenderStateShard f_110113_ = new Named("f_110113_");

    protected final String name;
    private final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public String name() { return name; }
    public void setupRenderState() { setupState.run(); }
    public void clearRenderState() { clearState.run(); }
    @Override public String toString() { return name; }

    static class Named extends RenderStateShard {
        Named(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * Sets no shader on setup, unlike Minecraft, where this shard makes its shader the current
         * one.
         */
        public ShaderStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class MultiTextureStateShard extends EmptyTextureStateShard {
        public record Texture(ResourceLocation location, boolean blur, boolean mipmap) {}

        private final List<Texture> textures;

        /**
         * Binds nothing on setup; Minecraft's shard binds each texture to its sampler slot in list
         * order.
         */
        MultiTextureStateShard(List<Texture> textures) {
            super("multi_texture");
            this.textures = List.copyOf(textures);
        }

        /** Textures by sampler slot, in the order they were added. */
        public List<Texture> textures() { return textures; }

        public static Builder m_173127_() { return new Builder(); }

        public static final class Builder {
            private final List<Texture> textures = new ArrayList<>();

            public Builder m_173132_(ResourceLocation texture, boolean blur, boolean mipmap) {
                textures.add(new Texture(texture, blur, mipmap));
                return this;
            }

            public MultiTextureStateShard m_173131_() { return new MultiTextureStateShard(textures); }
        }

        @Override public String toString() { return "multi_texture" + textures; }
    }
}
