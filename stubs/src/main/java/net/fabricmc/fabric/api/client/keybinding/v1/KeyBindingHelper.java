// Stand-in for Fabric API: key binding registration. The stand-in has no controls screen to list the binding in;
// the binding is live in the host's key map from its construction.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
