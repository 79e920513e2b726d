package cyou.rimuru.shootingstardemo;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class l11l1lii1 {
    public static void liiillli1l() {
        throw new UnsupportedOperationException("not in this source");
    }
}
