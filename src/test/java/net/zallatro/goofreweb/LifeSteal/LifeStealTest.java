package net.zallatro.goofreweb.LifeSteal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

//Loads the plug-in from target/classes into the stand-in server and drives it with console lines
public class LifeStealTest
{
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * Holds all the server prints. run empties it before each batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	
	private File config()
	{
		return new File(plugins.getRoot(), "LifeSteal/config.yml");
	}
	
	private String start(String config) throws Exception //Writes config.yml when given, then loads the plug-in
	{
		if(config != null)
		{
			// The plug-in's folder under the temporary root does not exist yet.
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), config);
		}
		server = new Server(plugins.getRoot(), new PrintStream(out, true));
		server.load(new File("target/classes"));
		return run();
	}
	
	private String run(String... lines) //What the server prints for these lines
	{
		String printed = out.toString();
		out.reset();
		for(String line : lines) server.run(line);
		// With no lines, the buffer still holds earlier output, such as the start-up lines, and
		// that is returned. Otherwise only what these lines printed after the reset is returned.
		return lines.length == 0 ? printed : out.toString();
	}
	
	@Test
	public void enableWritesDefaultsAndKeepsTheAdminsValues() throws Exception
	{
		assertTrue(start("LifeStealRate: 8\n").contains("[LifeSteal] Sucessfully starting!"));
		Map<String, Object> saved = new Yaml().load(Files.readString(config().toPath()));
		// The admin's file had one key. Enable is expected to add the missing defaults, eight keys
		// in all, and keep the 8.
		assertEquals(8, saved.size());
		assertEquals(8, saved.get("LifeStealRate"));
		assertEquals(5, saved.get("HungeStealRate"));
		assertEquals("Sorry, you do not have this permissions!", saved.get("NoPermMsg"));
		// Rate 8 with 10 damage is expected to give back 8, so health goes from 10 to 18.
		assertTrue(run("join steve 10 10 lifesteal.lifesteal", "hit steve zombie 10").contains("steve: health 18, food 10"));
	}
	
	@Test
	public void hittingAMobStealsHealthUpTo20() throws Exception
	{
		start(null);
		// At the default rate, 7 damage gives back 3. alex starts at 19, so alex is capped at 20.
		assertEquals("[steve] You damaged 7 and you stealed 3 health\nsteve: health 13, food 10\n", run("join steve 10 10 lifesteal.lifesteal", "hit steve zombie 7"));
		assertTrue(run("join alex 19 10 lifesteal.lifesteal", "hit alex zombie 7").contains("alex: health 20, food 10"));
	}
	
	@Test
	public void hungerStealGivesFoodUpTo20() throws Exception
	{
		start(null);
		assertEquals("[steve] You damaged 7 and you stealed 3 health + 3 hunger\nsteve: health 13, food 13\n", run("join steve 10 10 lifesteal.lifesteal lifesteal.hungersteal", "hit steve zombie 7"));
		// alex has only the hunger permission, so only food rises, from 19 to a capped 20, and the
		// message names hunger alone.
		assertEquals("[alex] You damaged 7 and you stealed 3 hunger\nalex: health 10, food 20\n", run("join alex 10 19 lifesteal.hungersteal", "hit alex zombie 7"));
	}
	
	@Test
	public void hittingAPlayerFollowsThePvpFlags() throws Exception
	{
		start(null);
		// Re-joining steve before each hit resets him to 10 and 10, so each line checks only the
		// flags left by the ls lines so far.
		String join = "join steve 10 10 lifesteal.lifesteal lifesteal.hungersteal";
		assertTrue(run(join, "join alex 20 20", "hit steve alex 7").endsWith("steve: health 13, food 13\n"));
		assertTrue(run(join, "ls hunger enable false", "hit steve alex 7").endsWith("steve: health 13, food 10\n"));
		assertTrue(run(join, "ls hunger enable true", "ls hunger pvp false", "hit steve alex 7").endsWith("steve: health 13, food 10\n"));
		// The two pvp flags act apart: with pvp off, health stays 10 but food still reaches 13.
		assertTrue(run(join, "ls hunger pvp true", "ls pvp false", "hit steve alex 7").endsWith("steve: health 10, food 13\n"));
		assertTrue(run(join, "ls hunger pvp false", "hit steve alex 7").endsWith("steve: health 10, food 10\n"));
		assertTrue(run(join, "ls hunger pvp true", "ls hunger enable false", "hit steve alex 7").endsWith("steve: health 10, food 10\n"));
	}
	
	@Test
	public void lsShowsHelpOrTheNoPermissionMessage() throws Exception
	{
		start("NoPermMsg: Ask an admin\n");
		assertEquals("LifeSteal - Help\n/ls enablemessage <true/false>\n/ls setrate <1-10>\n/ls reload\n/ls pvp <true/false>\n/ls hunger enable <true/false>\n"
			+ "/ls hunger enablemessage <true/false>\n/ls hunger setrate <1-10>\n/ls hunger pvp <true/false>\n", run("ls"));
		// alex has no permissions, so the configured NoPermMsg goes to alex, prefixed with alex's
		// name.
		assertEquals("[alex] Ask an admin\n", run("join alex 20 20", "as alex ls"));
	}
	
	@Test
	public void enableMessageFalseHidesTheMessageOnly() throws Exception
	{
		start(null);
		// The confirmation prints unprefixed, for the console. The hit still heals steve but
		// prints no [steve] line.
		assertEquals("LifeSteal messages has been successfully disabled!\nsteve: health 13, food 10\n", run("ls enablemessage false", "join steve 10 10 lifesteal.lifesteal", "hit steve zombie 7"));
		assertEquals("Usage /ls enablemessage <true/false>\n", run("ls enablemessage maybe"));
	}
	
	@Test
	public void setRateTakesOneToTen() throws Exception
	{
		start(null);
		assertTrue(run("ls setrate 10", "join steve 0 10 lifesteal.lifesteal", "hit steve zombie 7").contains("steve: health 7,"));
		// 11 is refused and the rate stays 10, so 7 damage still steals 7.
		assertTrue(run("ls setrate 11", "hit steve zombie 7").startsWith("The number must be between 1 and 10!\n[steve] You damaged 7 and you stealed 7 health"));
		assertEquals("Usage /ls setrate <1-10>\n", run("ls setrate"));
	}
	
	@Test
	public void reloadPutsBackTheConfigValues() throws Exception
	{
		start(null);
		// setrate changes only the running value. reload reads config.yml again and brings back 5.
		assertTrue(run("ls setrate 10", "ls reload").endsWith("The configs are successfully reloaded!\n"));
		assertTrue(run("join steve 10 10 lifesteal.lifesteal", "hit steve zombie 7").contains("steve: health 13,"));
		// Raising the rate in the file and reloading makes 7 damage give 7: health goes from 13 to
		// 20.
		Files.writeString(config().toPath(), Files.readString(config().toPath()).replace("LifeStealRate: 5", "LifeStealRate: 10"));
		assertTrue(run("ls reload", "hit steve zombie 7").contains("steve: health 20,"));
	}
	
	@Test
	public void hungerCommandsChangeTheFoodSteal() throws Exception
	{
		start(null);
		run("join steve 10 10 lifesteal.lifesteal lifesteal.hungersteal");
		assertTrue(run("ls hunger enable false", "hit steve zombie 7").endsWith("stealed 3 health\nsteve: health 13, food 10\n"));
		// With the hunger message off, the text ends at the health part, yet food still rises to
		// 13.
		assertTrue(run("ls hunger enable true", "ls hunger enablemessage false", "hit steve zombie 7").endsWith("stealed 3 health\nsteve: health 16, food 13\n"));
		// Hunger rate 10 gives 7 food, capped at 20. The health rate of 5 still gives 3.
		assertTrue(run("ls hunger setrate 10", "hit steve zombie 7").endsWith("steve: health 19, food 20\n"));
	}
	
	@Test
	public void stopSavesTheSettingsAndDisablesThePlugin() throws Exception
	{
		start(null);
		run("ls setrate 8");
		// run returns false only for stop, after each plug-in's onDisable.
		assertFalse(server.run("stop"));
		assertEquals("[LifeSteal] Sucessfully stopping!\n", run());
		assertTrue(Files.readString(config().toPath()).contains("LifeStealRate: 8\n"));
		// A fresh server over the same folder must show the 8 that was saved at stop.
		assertTrue(start(null).contains("The LifeSteal rate:8"));
	}
}
