// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = deg -> new Quaternionf().rotationX((float) Math.toRadians(deg));
    Axis f_252436_ = deg -> new Quaternionf().rotationY((float) Math.toRadians(deg));
    Axis f_252403_ = deg -> new Quaternionf().rotationZ((float) Math.toRadians(deg));

    /** Rotation by the given degrees about this axis. */
    Quaternionf m_252977_(float degrees);
}
