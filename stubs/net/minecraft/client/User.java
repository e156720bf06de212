// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client;

/** The signed-in account. */
public class User {
    private final String name;

    public User(String name) { this.name = name; }

    public String m_92546_() { return name; }
}
