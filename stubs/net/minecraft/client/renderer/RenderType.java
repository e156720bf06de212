// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    /**
     * Only the shader shard is added; Minecraft's end portal type also binds the end sky and
     * portal textures through a multi-texture shard.
     */
    private static final RenderType END_PORTAL = m_173215_("end_portal", DefaultVertexFormat.f_85814_, VertexFormat.Mode.QUADS, 256, false, false,
            CompositeState.m_110628_().m_173292_(f_173093_).m_110691_(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling, sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }
    public int bufferSize() { return bufferSize; }
    public boolean affectsCrumbling() { return affectsCrumbling; }
    public boolean sortOnUpload() { return sortOnUpload; }
    /** The composite state it was built from (null when built directly). */
    public CompositeState state() { return null; }

    /** The end portal type. */
    public static RenderType m_173239_() { return END_PORTAL; }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                         boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::setupRenderState),
                () -> state.shards.forEach(RenderStateShard::clearRenderState)) {
            @Override public CompositeState state() { return state; }
        };
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = List.copyOf(shards);
            this.outline = outline;
        }

        /** The shards in the order the builder received them. */
        public List<RenderStateShard> shards() { return shards; }
        public boolean outline() { return outline; }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Every setter appends to one list, so repeating a setter keeps both shards and setup
             * runs in call order; Minecraft keeps one shard per kind in a fixed order.
             */
            private CompositeStateBuilder add(RenderStateShard shard) { shards.add(shard); return this; }

            public CompositeStateBuilder m_173292_(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_173290_(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110685_(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110661_(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110663_(RenderStateShard shard) { return add(shard); }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(shards, outline); }
        }
    }
}
