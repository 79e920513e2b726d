package net.fabricmc.api;

// Stand-in for Fabric Loader (the host's mod loader): only the members this mod uses.
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
