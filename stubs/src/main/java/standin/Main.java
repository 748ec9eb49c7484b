// The start of the stand-in Minecraft server: makes a server folder, installs the NBTAPI and
// WorldGuard stand-ins, puts the given plug-in jar into plugins/ and loads every jar there,
// then runs each line typed at the console as a command until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -jar stubs.jar <plug-in jar> [server folder]");
            System.exit(2);
        }
        File folder = new File(args.length > 1 ? args[1] : "server");
        StandInServer server = new StandInServer(folder);
        File plugins = new File(folder, "plugins");
        File jar = new File(args[0]);
        Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        server.installNbtApi();
        server.installWorldGuard();
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File file : jars) {
            server.loadPlugin(file);
        }
        server.start();
        System.out.println("Done! Type a command, or \"stop\" to stop the server.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
            }
        }
        server.stop();
        System.exit(0);
    }
}
