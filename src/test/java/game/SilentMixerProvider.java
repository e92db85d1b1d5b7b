package game;

import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test stand-in for a sound device: one silent mixer whose clips take the sound and play nothing.
 * Without a sound card Java has no Clip line, and MicroEmulator's Manager then creates no wav
 * Player. Registered in src/test/resources/META-INF/services.
 */
public class SilentMixerProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Silent", "tests", "silent test mixer", "1") {
    };

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) silent(Mixer.class);
    }

    private static Object silent(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
            case "isLineSupported":
                return true;
            case "getLine":
                return silent(Clip.class);
            case "getMixerInfo":
                return INFO;
            default:
                Class<?> result = method.getReturnType();
                if (result == boolean.class) {
                    return false;
                }
                return result == int.class ? (Object) 0 : result == long.class ? (Object) 0L : null;
            }
        });
    }
}
