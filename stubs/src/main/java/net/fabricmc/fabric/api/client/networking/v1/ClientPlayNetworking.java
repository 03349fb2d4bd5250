// Stand-in for Fabric API: client play networking. Sent packets are printed as the server would get them;
// receivers are kept by channel so the host can hand them incoming packets.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBufUtil;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    public static void send(class_2960 channel, class_2540 buf) {
        System.out.println("send " + channel + " " + ByteBufUtil.hexDump(buf));
    }

    /** False when the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return receivers.putIfAbsent(channel, handler) == null;
    }

    /** The host's side: hands an incoming packet to the channel's receiver; false when it has none. */
    public static boolean receive(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(channel);
        if (handler == null) return false;
        handler.receive(class_310.method_1551(), new class_634(), buf, new PacketSender() { });
        return true;
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
