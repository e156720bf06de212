// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

/** A jigsaw pool element naming the template it places. */
public class StructurePoolElement {
    private final ResourceLocation template;

    public StructurePoolElement(ResourceLocation template) { this.template = template; }

    public ResourceLocation template() { return template; }

    /** Places the template with its origin at pos; false when the template is unknown or empty. */
    public boolean place(ServerLevel level, BlockPos pos, RandomSource random) {
        return level.m_215082_().m_230407_(template)
                .map(t -> t.m_230328_(level, pos, pos, new StructurePlaceSettings(), random, 2)).orElse(false);
    }

    @Override public String toString() { return "Single[" + template + "]"; }
}
