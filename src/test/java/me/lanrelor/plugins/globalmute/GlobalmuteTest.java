package me.lanrelor.plugins.globalmute;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs a console session of the stand-in server, which loads the plug-in by its plugin.yml. */
class GlobalmuteTest {
    @TempDir
    File plugins;

    @BeforeEach
    void clearMuted() {
        Globalmute.mutedPlayers.clear();
    }

    /** Runs the console lines and gives back what the session printed and logged. */
    private String session(String... lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        Handler log = new Handler() {
            public void publish(LogRecord record) {
                System.out.println(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger("Minecraft").addHandler(log);
        try {
            new Server(plugins).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            Logger.getLogger("Minecraft").removeHandler(log);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableAndDisableLogTheirConsoleLines() throws Exception {
        String out = session("stop");
        assertTrue(out.contains("[GlobalMute] I'm now enabled!\n[GlobalMute] I have 0 players muted."), out);
        assertTrue(out.contains("[GlobalMute] I'm now disabled! Goodbye! =(\n[GlobalMute] I have 0 players muted now."), out);
    }
}
