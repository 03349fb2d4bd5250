// Stand-in for Fabric Loader's mixin start, as a java agent: starts the Mixin runtime, adds the mixin configs
// that every fabric.mod.json names, and weaves each class as it loads.
package standin.loader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : Loader.modEntries("mixins", "config")) {
            Mixins.addConfiguration(config);
        }
        // Mixin applies nothing before the DEFAULT phase, and offers no public way there.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new Weaver());
    }

    private static final class Weaver implements ClassFileTransformer {
        /** Classes that load while a class is woven are Mixin's own, and are not woven themselves. */
        private final ThreadLocal<Boolean> weaving = ThreadLocal.withInitial(() -> false);

        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || name == null || redefined != null || weaving.get()) return null;
            weaving.set(true);
            try {
                String className = name.replace('/', '.');
                byte[] woven = transformer.transformClassBytes(className, className, bytes);
                return woven == bytes ? null : woven;
            } catch (Throwable t) {
                // The JVM would swallow this and load the class unwoven.
                t.printStackTrace();
                Runtime.getRuntime().halt(1);
                return null;
            } finally {
                weaving.set(false);
            }
        }
    }
}
