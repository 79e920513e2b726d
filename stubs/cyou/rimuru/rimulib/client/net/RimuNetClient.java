package cyou.rimuru.rimulib.client.net;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class RimuNetClient {
    public static <T extends class_8710> void receive(class_8710.class_9154<T> id, Handler<T> handler) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public static void sendToServer(class_8710 payload) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public interface Handler<T> {
        void handle(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
