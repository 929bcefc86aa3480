/*
 * Runs the GlobalMute plug-in end to end through scripted console sessions of the Server, then
 * checks the printed and logged text for replies, chat lines and the saved config.yml. session
 * points System.out at a buffer and hangs a handler on the "Minecraft" logger, so log records and
 * replies land in one string in the order they happened. Globalmute.mutedPlayers is static and
 * outlives a session, so each test clears it first. config.yml under the temporary folder does
 * persist between sessions of one test.
 */
package me.lanrelor.plugins.globalmute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs a console session of the stand-in server, which loads the plug-in by its plugin.yml. */
class GlobalmuteTest {
    /**
     * JUnit gives each test a new folder, which the Server uses as its plugins folder; the
     * plug-in's data folder is the GlobalMute subfolder inside it.
     */
    @TempDir
    File plugins;

    @BeforeEach
    void clearMuted() {
        // Clearing runs before each test, not between sessions inside one test, so a mute made in
        // an earlier test never leaks into a later one.
        Globalmute.mutedPlayers.clear();
    }

    /** Runs the console lines and gives back what the session printed and logged. */
    private String session(String... lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush with UTF-8, so the § colour codes and accented replies compare exactly as
        // written in the assertions.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        Handler log = new Handler() {
            public void publish(LogRecord record) {
                // Writes through the swapped System.out, keeping only the bare message with no
                // level or time, which is why the assertions can match "[GlobalMute] ..." lines
                // directly.
                System.out.println(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger("Minecraft").addHandler(log);
        try {
            // The lines become one reader; run stops at a "stop" line or at end of input and calls
            // onDisable in both cases.
            new Server(plugins).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            // Removed in finally so handlers never pile up on the shared logger across sessions,
            // even when the run throws.
            Logger.getLogger("Minecraft").removeHandler(log);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableAndDisableLogTheirConsoleLines() throws Exception {
        String out = session("stop");
        // The newline inside each expected string makes the muted count a requirement for the very
        // next line after the enable or disable message.
        assertTrue(out.contains("[GlobalMute] I'm now enabled!\n[GlobalMute] I have 0 players muted."), out);
        assertTrue(out.contains("[GlobalMute] I'm now disabled! Goodbye! =(\n[GlobalMute] I have 0 players muted now."), out);
    }

    @Test
    void gmuteDropsTheMutedPlayersChat() throws Exception {
        // The target is typed as "bob" while the player joined as "Bob", so this also checks that
        // the name lookup ignores case.
        String out = session("join Ana gmt.mute", "join Bob", "join Carl", "Ana: /gmute bob", "Bob: hush", "Carl: hi");
        assertFalse(out.contains("<Bob> hush"), out);
        assertTrue(out.contains("[chat] <Carl> hi"), out);
    }

    @Test
    void gmuteErrors() throws Exception {
        // Trace: the second /gmute Bob hits the already-muted reply, Dan never joined so he is not
        // online, a bare /gmute is misuse, and Bob lacks gmt.mute.
        String out = session("join Ana gmt.mute", "join Bob", "Ana: /gmute Bob", "Ana: /gmute Bob", "Ana: /gmute Dan",
                "Ana: /gmute", "Bob: /gmute Ana");
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 That player it's already in the muted list!"), out);
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 §4That player isn't online. Use another!"), out);
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 §4You didn't used well that command! Use /gmute help"), out);
        assertTrue(out.contains("[to Bob] §a[§cGlobalMute§a]§7 §4You don't have permission to do that!"), out);
    }

    @Test
    void gunmuteLetsThePlayerChatAgain() throws Exception {
        // "gmute Bob" has no "NAME:" prefix, so it runs as the console, which holds every
        // permission; Ana herself holds only gmt.unmute.
        String out = session("join Ana gmt.unmute", "join Bob", "gmute Bob", "Bob: hush", "Ana: /gunmute Bob", "Bob: back");
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 You've removed the mute successfully!"), out);
        assertFalse(out.contains("already in the muted list") || out.contains("putted"), out);
        assertFalse(out.contains("<Bob> hush"), out);
        assertTrue(out.contains("[chat] <Bob> back"), out);
    }

    @Test
    void gunmuteOfAPlayerNotMutedOrNotOnline() throws Exception {
        String out = session("join Ana gmt.unmute", "Ana: /gunmute Ana", "Ana: /gunmute Dan");
        // The two replies must be back to back: Ana is online but not muted, while Dan, never
        // joined, gets the misuse reply rather than a not-online one.
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 That player isn't in the mute list!\n"
                + "[to Ana] §a[§cGlobalMute§a]§7 §4You didn't used well that command! Use /gmute help\n"), out);
    }

    @Test
    void gmtcfgDebugTogglesTheFlagInConfigYml() throws Exception {
        String toggle = "Ana: /gmtcfg debug";
        File config = new File(plugins, "GlobalMute/config.yml");
        session("join Ana gmt.config.change", toggle);
        // get with a null default gives null when the key is missing, so this fails unless the
        // toggle saved; the second session reads that saved file and flips it back to true.
        assertEquals(false, new FileConfiguration(config).get("gmute.config.debug", null));
        session("join Ana gmt.config.change", toggle);
        assertEquals(true, new FileConfiguration(config).get("gmute.config.debug", null));
    }

    @Test
    void gmtcfgDebugNeedsThePermission() throws Exception {
        String out = session("join Bob", "Bob: /gmtcfg debug");
        assertTrue(out.contains("[to Bob] §a[§cGlobalMute§a]§7 §4Don't have permission to do that!"), out);
        // A refused toggle must not save, so no config file may exist afterwards.
        assertFalse(new File(plugins, "GlobalMute/config.yml").exists());
    }

    @Test
    void gmtcfgLanguageChangesTheReplies() throws Exception {
        // The bare /gmtcfg and /gmtcfg language lines test malformed input; run prints any
        // exception's stack trace into the buffer and carries on, which the "Exception" check
        // catches.
        String out = session("join Ana gmt.mute gmt.config.change", "Ana: /gmtcfg", "Ana: /gmtcfg language",
                "Ana: /gmtcfg language PT", "Ana: /gmute");
        assertFalse(out.contains("Exception"), out);
        assertTrue(out.contains("[to Ana] §a[§cGlobalMute§a]§7 §4Não usas-te bem o comando! Usa /gmut help"), out);
    }

    @Test
    void gmtcfgLanguageNeedsThePermission() throws Exception {
        // Without gmt.config.change the language must stay English, so the misuse reply that
        // follows is still the English one.
        String out = session("join Bob gmt.mute", "Bob: /gmtcfg language PT", "Bob: /gmute");
        assertTrue(out.contains("[to Bob] §a[§cGlobalMute§a]§7 §4Don't have permission to do that!"), out);
        assertTrue(out.contains("[to Bob] §a[§cGlobalMute§a]§7 §4You didn't used well that command! Use /gmute help"), out);
    }
}
