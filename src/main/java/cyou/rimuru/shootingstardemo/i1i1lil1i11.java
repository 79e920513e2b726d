package cyou.rimuru.shootingstardemo;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class i1i1lil1i11 {
    // Both a server tick listener and the consumer handed to registerConsumer.
    public static void liiillli1l(Object value) {
        throw new UnsupportedOperationException("not in this source");
    }
}
