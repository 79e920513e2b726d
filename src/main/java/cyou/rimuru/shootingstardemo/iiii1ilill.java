package cyou.rimuru.shootingstardemo;

/**
 * The class both entry points look their bootstraps {@code ilII1111} and {@code i1iIi1il} up in.
 *
 * <p>Those bootstraps would decode the hidden strings and hidden call targets, which this project
 * does not re-create: this class has no bootstrap, no table of targets and no text. Every keyed
 * call site therefore fails to link, and its wrapper caches and throws that failure.
 */
public final class iiii1ilill {
    private iiii1ilill() {
    }
}
