package jn.willfrydev.xjumpads;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

// The stand-in server with the built plugin (and any test plugin folders after it), fed console lines
class TestServer {

    /**
     * Collects all server output until run drains it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final Server server;
    final Path folder;

    TestServer(Path folder, String... testPlugins) throws Exception {
        this.folder = folder;
        server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8));
        // OtherPlugin's onEnable asks for the API, so the main plugin must load before any test
        // plugin.
        server.load(new File("target/classes"));
        for (String plugin : testPlugins) server.load(new File("target/test-classes/" + plugin));
    }

    // What the server printed since the last call, these lines included
    String run(String... lines) {
        for (String line : lines) server.handle(line);
        String printed = output.toString(UTF_8);
        output.reset();
        return printed;
    }

    Path data(String file) {
        return folder.resolve("plugins/xJumPads/" + file);
    }

    // Writes the data folder's file as the jar's one with one text replaced, before a start or a reload
    static void edit(Path folder, String file, String from, String to) throws IOException {
        Path target = folder.resolve("plugins/xJumPads/" + file);
        Files.createDirectories(target.getParent());
        // The first edit starts from the copy in target/classes. Later ones build on the
        // data-folder file, so edits of one file stack.
        String text = Files.exists(target) ? Files.readString(target) : Files.readString(Path.of("target/classes", file));
        Files.writeString(target, text.replace(from, to));
    }
}
