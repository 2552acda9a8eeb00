/*
 * Offers one mixer, built with java.lang.reflect.Proxy, whose getLine answers a proxied
 * SourceDataLine. The line records the name of every call made on it into calls, answers true to
 * boolean calls and NOT_SPECIFIED to int calls, and returns null otherwise.
 */
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/** A mixer whose line records the names of the calls made on it, so a test can hear a sound. */
public class RecordingMixer extends MixerProvider {
    static final List<String> calls = new Vector<>();
    static final Mixer.Info INFO = new Mixer.Info("recording", "", "", "") {};

    static Object proxy(Class<?> type, Object line) {
        return Proxy.newProxyInstance(RecordingMixer.class.getClassLoader(), new Class[] {type}, (p, method, args) -> {
            Class<?> t = method.getReturnType();
            // Only the line, which is built with a null line, records calls; the mixer's own calls
            // are not recorded.
            if (line == null) calls.add(method.getName());
            return method.getName().equals("getLine") ? line : t == boolean.class ? true : t == int.class ? AudioSystem.NOT_SPECIFIED : null;
        });
    }

    public Mixer.Info[] getMixerInfo() {return new Mixer.Info[] {INFO};}

    public Mixer getMixer(Mixer.Info info) {return (Mixer)proxy(Mixer.class, proxy(SourceDataLine.class, null));}
}
