package net.fabricmc.loader;

// Stand-in for Fabric Loader's start (the host's mod loader): it reads the entry points that
// fabric.mod.json names, creates each, calls it and prints what came back or what it threw. The
// rest of the loader's work (the game, mixins, the access widener) belongs to the host.
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    public static void main(String[] args) throws IOException {
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // A client runs the main entry points first, then the client ones.
        run(entrypoints, "main");
        run(entrypoints, "client");
    }

    private static void run(JsonObject entrypoints, String kind) {
        for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            String className = name.getAsString();
            try {
                Object entry = Class.forName(className).getDeclaredConstructor().newInstance();
                if (kind.equals("main")) {
                    ((ModInitializer) entry).onInitialize();
                } else {
                    ((ClientModInitializer) entry).onInitializeClient();
                }
                System.out.println(kind + " " + className + ": returned");
            } catch (Throwable thrown) {
                System.out.println(kind + " " + className + ": threw " + thrown);
                for (StackTraceElement frame : thrown.getStackTrace()) {
                    if (frame.getClassName().startsWith(className)) {
                        System.out.println("    at " + frame);
                    }
                }
            }
        }
    }
}
