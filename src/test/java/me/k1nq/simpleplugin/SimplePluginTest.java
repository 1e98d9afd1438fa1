/*
 * Tests drive the plug-in end to end: each run feeds console lines to Server.main with a temporary
 * folder as its base, captures everything printed and restores the real streams. Runs in one test
 * share that folder, so the config written by the first run, and any edit made to it afterwards,
 * is what later runs load. Output checks require the given lines in order but let other lines come
 * between them.
 */
package me.k1nq.simpleplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimplePluginTest {
	
	/**
	 * JUnit gives each test a new empty folder, so every test starts with no config and its first
	 * run writes the default one.
	 */
	@TempDir
	Path dir;
	
	// Starts the stand-in server as the README does, types these console lines, and returns what it printed
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The real streams are kept so the finally block can put them back even if main throws;
		// otherwise later tests would read this spent input and print into this buffer.
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		// Server.main reads until the input ends, so the server stops after the last line; with no
		// lines the plug-in is only enabled and then disabled.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			Server.main(new String[] { dir.toString() });
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
	
	private Path config() {
		return dir.resolve("plugins/SimplePlugin/config.yml");
	}
	
	// A first start writes the config; then one value in it is changed
	private void edit(String from, String to) throws Exception {
		run();
		// String.replace changes every match; if from is absent the file is rewritten unchanged
		// and the failure only shows in later asserts.
		Files.writeString(config(), Files.readString(config()).replace(from, to));
	}
	
	// Asserts that these lines were printed, in this order
	private static void assertPrinted(String out, String... lines) {
		List<String> rest = out.lines().toList();
		for (String line : lines) {
			// Only the tail after the previous match is searched, so the lines must appear in
			// order, and an expected line given twice needs two printed copies.
			int at = rest.indexOf(line);
			assertTrue(at >= 0, "missing: " + line + "\nin:\n" + out);
			rest = rest.subList(at + 1, rest.size());
		}
	}
	
	@Test
	void enableWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
		run();
		// The written file must equal the bundled resource exactly.
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8), Files.readString(config()));
		edit("&6[Broadcast] &f$message", "News: $message");
		// Comparing the whole output also shows that enabling and disabling print nothing and no
		// player receives the message, since none has joined.
		assertEquals("[console] News: hi all \n", run("console /broadcast hi all"));
		assertTrue(Files.readString(config()).contains("News: $message"));
	}
	
	@Test
	void broadcastReachesEveryWorldWithColours() throws Exception {
		String out = run("join Alice world", "join Bob nether", "perm Alice simpleplugin.broadcast",
				"Alice /broadcast hello &aall", "Bob /broadcast hi", "Alice /broadcast");
		assertPrinted(out, "[Alice] §6[Broadcast] §fhello §aall ", "[Bob] §6[Broadcast] §fhello §aall ", "[console] §6[Broadcast] §fhello §aall ",
				"[Bob] §cYou may not broadcast.", "[Alice] §cUsage: /broadcast <message>");
		// Bob lacks the node, so his message reaches no one, only his refusal.
		assertFalse(out.contains("§fhi"));
	}
	
	@Test
	void broadcastThatIsNotGlobalStaysInTheSendersWorld() throws Exception {
		edit("global: true", "global: false");
		String out = run("join Alice world", "join Bob nether", "join Carol world", "perm Alice simpleplugin.broadcast",
				"Alice /broadcast hi", "console /broadcast all");
		// Alice's broadcast reaches Carol, who is in the same world, while the console's reaches
		// every player and the console itself.
		assertPrinted(out, "[Alice] §6[Broadcast] §fhi ", "[Carol] §6[Broadcast] §fhi ",
				"[Alice] §6[Broadcast] §fall ", "[Bob] §6[Broadcast] §fall ", "[Carol] §6[Broadcast] §fall ", "[console] §6[Broadcast] §fall ");
		assertFalse(out.contains("[Bob] §6[Broadcast] §fhi"));
		assertFalse(out.contains("[console] §6[Broadcast] §fhi"));
	}
	
	@Test
	void flyTogglesTheSendersFlight() throws Exception {
		String out = run("join Alice world", "join Bob world", "perm Alice simpleplugin.fly", "Alice /fly", "Alice /fly", "Alice /fly", "Bob /fly", "console /fly");
		// Three toggles go on, off, on, so the second enable message comes from the third /fly.
		assertPrinted(out, "[Alice] title: §aFlight on | §7Have fun, Alice", "[Alice] §aFlight enabled, Alice.",
				"[Alice] title: §cFlight off | §7Land safely, Alice", "[Alice] §cFlight disabled, Alice.", "[Alice] §aFlight enabled, Alice.",
				"[Bob] §cYou need simpleplugin.fly to fly.", "[console] §cThe console cannot fly: use /fly <player>.");
	}
	
	@Test
	void flyTogglesTheNamedPlayersFlight() throws Exception {
		String out = run("join Alice world", "join Bob nether", "perm Alice simpleplugin.fly.other",
				"Bob /fly Alice", "Alice /fly Alice", "Alice /fly Bob", "console /fly Bob", "Alice /fly Bob", "Alice /fly Nobody");
		// Alice's second /fly Bob enables again because the console turned it off in between.
		assertPrinted(out, "[Bob] §cYou need simpleplugin.fly.other to toggle flight for others.",
				"[Alice] §aYou enabled flight for Alice.",
				"[Alice] title: §aFlight on | §7for Bob", "[Alice] §aYou enabled flight for Bob.",
				"[Bob] title: §aFlight on | §7given by Alice", "[Bob] §aAlice enabled your flight.",
				"[console] §cFlight turned off.", "[console] §cYou disabled flight for Bob.",
				"[Bob] title: §cFlight off | §7taken by Console", "[Bob] §cConsole disabled your flight.", "[Alice] §aYou enabled flight for Bob.",
				"[Alice] §cThat player is not online.");
	}
	
	@Test
	void firstJoinWelcomesOnlyNewPlayers() throws Exception {
		String out = run("join Bob nether", "join Alice world", "join Alice world");
		assertPrinted(out, "[Bob] §eAlice joined for the first time!", "[Alice] §eAlice joined for the first time!",
				"[console] §eAlice joined for the first time!",
				"[Alice] §aWelcome, Alice! Your id is 10920508-d5d8-3eed-93d2-92f193afe7d7.",
				"[Alice] title: §6Welcome | §7to the server, Alice");
		// First and last index agree, so the welcome title was printed once: Alice's second join
		// counts as returning.
		assertEquals(out.indexOf("[Alice] title: §6Welcome"), out.lastIndexOf("[Alice] title: §6Welcome"));
		edit("enabled: true", "enabled: false");
		// With the feature disabled, a new player's join prints nothing at all.
		assertEquals("", run("join Carol world"));
	}
}
