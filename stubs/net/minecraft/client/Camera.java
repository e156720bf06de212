// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/** Where the view is: position and rotation, set by whoever moves it (the host, or a test). */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;

    public void setup(Vec3 position, float xRot, float yRot) {
        this.position = position;
        this.xRot = xRot;
        this.yRot = yRot;
    }

    public Vec3 m_90583_() { return position; }

    public float m_90590_() { return yRot; }

    public float xRot() { return xRot; }

    /** Unit vector the camera looks along (yaw 0 faces +Z, positive pitch looks down). */
    public Vector3f m_253058_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
    }
}
