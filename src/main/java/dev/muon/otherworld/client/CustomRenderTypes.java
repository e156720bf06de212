/*
 * Defines cached RenderType instances for the nexus portals. One is a cloudy return portal that
 * layers a sky texture under blurred clouds. Another is an exit portal that layers end stone under
 * the end portal texture. The third is a RenderType taken from a RenderType static factory. The
 * class extends RenderType only to reach its protected builder and state shards. Each accessor
 * returns the same static instance, which is built once when the class loads.
 */
package dev.muon.otherworld.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class CustomRenderTypes extends RenderType {

    private static final ResourceLocation CLOUDS_LOCATION = ResourceLocation.fromNamespaceAndPath("otherworld",
            "textures/environment/clouds.png");
    private static final ResourceLocation END_PORTAL_LOCATION = ResourceLocation
            .withDefaultNamespace("textures/entity/end_portal.png");
    private static final ResourceLocation END_STONE_LOCATION = ResourceLocation
            .withDefaultNamespace("textures/block/end_stone.png");

    private static final ResourceLocation CUSTOM_SKY_LOCATION = ResourceLocation.fromNamespaceAndPath("otherworld",
            "textures/environment/sky.png");

    /**
     * Following the constructor's parameter order, 256 is the buffer size, false leaves crumbling
     * off and true sorts on upload. Textures are bound in the order they are added, so the sky is
     * the first sampler and the clouds the second. Only the cloud layer uses blur.
     */
    private static final RenderType NEXUS_RETURN_PORTAL_CLOUDY = m_173215_(
            "nexus_return_portal_cloudy",
            DefaultVertexFormat.f_85814_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            CompositeState.m_110628_()
                    .m_173292_(f_173093_)
                    .m_173290_(RenderStateShard.MultiTextureStateShard.m_173127_()
                            .m_173132_(CUSTOM_SKY_LOCATION, /* isBlur */ false, /* isMipmap */ true)
                            .m_173132_(CLOUDS_LOCATION, /* isBlur */ true, /* isMipmap */ true)
                            .m_173131_())
                    .m_110685_(f_110139_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110113_)
                    .m_110691_(false));

    /**
     * This type shares format, mode, buffer size and state shards with the return portal. It
     * differs only in its two textures, and its portal layer turns off mipmapping.
     */
    private static final RenderType NEXUS_EXIT_PORTAL_VOID = m_173215_(
            "nexus_exit_portal_void",
            DefaultVertexFormat.f_85814_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            CompositeState.m_110628_()
                    .m_173292_(f_173093_)
                    .m_173290_(RenderStateShard.MultiTextureStateShard.m_173127_()
                            // Add the end stone texture first
                            .m_173132_(END_STONE_LOCATION, /* isBlur */ false, /* isMipmap */ true)
                            // Add the end portal texture on top
                            .m_173132_(END_PORTAL_LOCATION, /* isBlur */ false, /* isMipmap */ false)
                            .m_173131_())
                    .m_110685_(f_110139_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110113_)
                    .m_110691_(false));

    /**
     * This type is resolved once at class load, like the two custom types, and originalEndPortal
     * hands out that same instance.
     */
    private static final RenderType ORIGINAL_END_PORTAL_TYPE = RenderType.m_173239_();

    private CustomRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        // The super call must come first, so it still runs before the throw. Instances come only
        // from the static factory, and calling this constructor always fails.
        throw new IllegalStateException("Should not instantiate RenderType directy");
    }

    public static RenderType nexusReturnPortalCloudy() {
        return NEXUS_RETURN_PORTAL_CLOUDY;
    }

    public static RenderType originalEndPortal() {
        return ORIGINAL_END_PORTAL_TYPE;
    }

    public static RenderType nexusExitPortalVoid() {
        return NEXUS_EXIT_PORTAL_VOID;
    }

}
