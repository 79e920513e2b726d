package cyou.rimuru.rimulib.net;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class RimuNet {
    public static <T extends class_8710> void c2s(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public static <T extends class_8710> void s2c(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public static <T extends class_8710> void receive(class_8710.class_9154<T> id, Handler<T> handler) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public interface Handler<T> {
        void handle(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}
