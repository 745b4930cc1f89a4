package com.welneria.miapp.serverconfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/** For the tests: the config manager as a new process has it, and sample data with an edited config. */
public class NewProcess {
    public static void start() throws Exception {
        ServerConfigManager manager = ServerConfigManager.getInstance();
        Field config = ServerConfigManager.class.getDeclaredField("serverConfig");
        Field queue = ServerConfigManager.class.getDeclaredField("listenerQueue");
        config.setAccessible(true);
        queue.setAccessible(true);
        config.set(manager, null);
        ((List<?>) queue.get(manager)).clear();
    }

    public static File data(File dir, Consumer<JsonObject> edit) throws Exception {
        Path file = StubServer.copy(StubServer.SAMPLE_DATA, dir).toPath().resolve("www/config.json");
        JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        edit.accept(config);
        Files.writeString(file, config.toString());
        return dir;
    }
}
