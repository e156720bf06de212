// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A real stack of transforms, so a renderer's placement can be checked. */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack underflow");
        stack.pop();
    }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); }

    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); }

    public void m_252781_(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** A copy of the current transform. */
    public Matrix4f pose() { return new Matrix4f(stack.peek()); }

    /** Where the current transform puts a point. */
    public Vector3f apply(float x, float y, float z) { return stack.peek().transformPosition(new Vector3f(x, y, z)); }

    public int depth() { return stack.size(); }
}
