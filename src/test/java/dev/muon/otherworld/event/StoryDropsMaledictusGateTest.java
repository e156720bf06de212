/*
 * Builds a filled stronghold portal frame, then repeats by hand the steps taken when the last eye
 * goes in. Those steps are: record every frame block in PortalFrameState under the spawned
 * guardian's UUID, spawn the guardian, and fill the inside. The test then breaks one frame block
 * and kills the guardian. It checks that the frame comes back from the stored states, the inside
 * becomes portal, a level event fires at the centre, and the record is gone.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.world.saved_data.PortalFrameState;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StoryDropsMaledictusGateTest {

    static BlockState frame(Direction facing) {
        // Each frame block faces the ring's inside and already holds an eye, which is the fully
        // filled state.
        return Blocks.f_50258_.m_49966_().m_61124_(EndPortalFrameBlock.FACING, facing).m_61124_(EndPortalFrameBlock.HAS_EYE, true);
    }

    @Test
    void slainGuardianPutsTheFrameBackAndOpensThePortal() {
        ExampleHost host = ExampleHost.start();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = host.join("Seeker");
        // a filled stronghold frame: x and z 100..104 at y 30, each side facing the inside
        for (int i = 1; i <= 3; i++) {
            level.m_46597_(new BlockPos(100 + i, 30, 100), frame(Direction.SOUTH));
            level.m_46597_(new BlockPos(100 + i, 30, 104), frame(Direction.NORTH));
            level.m_46597_(new BlockPos(100, 30, 100 + i), frame(Direction.EAST));
            level.m_46597_(new BlockPos(104, 30, 100 + i), frame(Direction.WEST));
        }

        // what EnderEyeItemMixin does when the last eye goes in: store the frame, spawn the guardian, seal the inside
        BlockPattern.BlockPatternMatch match = EndPortalFrameBlock.m_53077_().m_61184_(level, new BlockPos(101, 30, 100));
        List<PortalFrameState.FrameData> frames = new ArrayList<>();
        // These loops visit every position of the match and keep only frame blocks, with their
        // position and state. Exactly 12 are expected.
        for (int p = 0; p < match.m_155970_(); p++)
            for (int f = 0; f < match.m_155972_(); f++)
                for (int t = 0; t < match.m_155971_(); t++) {
                    var b = match.m_61229_(p, t, f);
                    if (b.m_61168_().m_60713_(Blocks.f_50258_)) frames.add(new PortalFrameState.FrameData(b.m_61176_(), b.m_61168_()));
                }
        assertEquals(12, frames.size());
        LivingEntity guardian = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("legendary_monsters", "ancient_guardian"))
                .m_262496_(level, match.m_61228_().m_7918_(-1, 1, -1), MobSpawnType.EVENT);
        // The frame record is keyed by the guardian's UUID, so its death can find and restore this
        // frame.
        PortalFrameState.get(level).addPortal(guardian.m_20148_(), frames);
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(101, 30, 101), new BlockPos(103, 30, 103))) level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 2);

        // This block is cleared before the kill. Restoring it must bring back the stored
        // NORTH-facing, eye-filled state.
        level.m_46597_(new BlockPos(102, 30, 104), Blocks.f_50016_.m_49966_()); // smashed in the fight
        // Player damage far above any health value kills the guardian in one hit.
        guardian.m_6469_(new DamageSource(DamageTypes.PLAYER_ATTACK, player), 1.0E6F);

        assertEquals(frame(Direction.NORTH), level.m_8055_(new BlockPos(102, 30, 104)));
        // Every position in the 3 by 3 inside must now hold the portal block.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(101, 30, 101), new BlockPos(103, 30, 103)))
            assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_50257_), pos.toString());
        // The newest level event must have id 1038 and sit at the frame's centre, (102, 30, 102).
        assertEquals(new Level.LevelEvent(1038, new BlockPos(102, 30, 102), 0, true), level.levelEvents.get(level.levelEvents.size() - 1));
        // After the portal opens, no frame data remains for the dead guardian.
        assertNull(PortalFrameState.get(level).getFrameData(guardian.m_20148_()));
    }
}
