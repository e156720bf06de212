// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
