// Stand-in for Fabric API: the sender handed to a receiver for replies.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
