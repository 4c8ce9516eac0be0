/*
 * Tests the Hagada MIDlet by booting it in a headless MicroEmulator, then calling its command
 * listeners directly and checking the current screen, the form items and the state of its MIDI
 * player. Before each test, start() launches a fresh MIDlet and stores it in h. Some tests call
 * start again with a nested subclass name to change the ad settings. Screen checks go through
 * waitFor because the emulator switches displays on its own threads. A message listener records
 * the last message text, so the ad URL request can be observed.
 */
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;

import static org.junit.Assert.*;

/**
 * Runs Hagada as MicroEmulator does and sends each command through Hagada's own listeners.
 */
public class HagadaTest
{
    /**
     * Volatile because emulator threads write it while the test thread reads it.
     */
    static volatile String lastInfo = "";

    static
    {
        // Registered once for the class; each message overwrites the text, so only the latest one
        // is kept.
        Message.addListener((level, title, text, throwable) -> lastInfo = text);
    }

    Hagada h;

    /** Hagada with the ad SDK in test mode, set before the emulator starts it. */
    public static class TextAd extends Hagada
    {
        public TextAd() { testmode = "1"; }
    }

    /** Hagada with no publisher id, for which the ad SDK answers no ad. */
    public static class NoAd extends Hagada
    {
        public NoAd() { publisher_id = ""; }
    }

    @Before
    public void start()
    {
        start("Hagada");
    }

    void start(String midlet)
    {
        // The in-memory record store keeps runs from sharing saved data. The system class loader
        // makes the MIDlet's Hagada class the same one this test casts to; under another loader
        // the cast below would throw ClassCastException.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midlet});
        h = (Hagada) MIDletBridge.getCurrentMIDlet();
    }

    /** The emulator answers on its own threads, so this waits for it, at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Fifty tries of 100 ms each make 5 s; on timeout it returns silently, so callers assert
        // afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
    }

    void assertCurrent(Displayable expected) throws InterruptedException
    {
        waitFor(() -> Display.getDisplay(h).getCurrent() == expected);
        // The check is repeated so that a timeout fails and shows the expected and actual screens.
        assertSame(expected, Display.getDisplay(h).getCurrent());
    }

    /** Selects an item as a phone does: its default command, through its ItemCommandListener. */
    static void select(Item item) throws Exception
    {
        // The private Item fields are read by reflection, so these names must match the lcdui
        // implementation or NoSuchFieldException is thrown. An item with no default command or
        // listener fails with NullPointerException.
        Field command = Item.class.getDeclaredField("defaultCommand");
        Field listener = Item.class.getDeclaredField("commandListener");
        command.setAccessible(true);
        listener.setAccessible(true);
        ((ItemCommandListener) listener.get(item)).commandAction((Command) command.get(item), item);
    }

    /** Sends a page command and checks the page it shows, and that its own picture was loaded. */
    void page(Command command, int expected)
    {
        // Keeping the old picture lets the last assertion prove that a new one was loaded.
        Image before = h.image;
        // This runs on the test thread, so the form is already updated when the next line reads
        // it, without waiting.
        h.commandAction(command, h.form);
        ImageItem shown = (ImageItem) h.form.get(0);
        assertEquals("עמוד " + expected, shown.getLabel());
        assertNotNull(shown.getImage());
        assertNotSame(before, shown.getImage());
    }

    @Test
    public void startShowsTheImageAdAndPlaysTheIntro() throws Exception
    {
        assertCurrent(h.first);
        assertEquals(2, h.first.size());
        assertTrue(h.first.get(0) instanceof ImageItem);
        assertNotNull(((ImageItem) h.first.get(1)).getImage());
        assertEquals(Player.STARTED, h.midiPlayer.getState());

        // a pause and a resume keep the page and the tune
        Player intro = h.midiPlayer;
        // The test moves to page 1 first, so the label check below shows that pause and resume
        // keep the page instead of resetting it.
        h.commandAction(h.okCommand, h.form);
        MIDletBridge.getMIDletAccess(h).pauseApp();
        MIDletBridge.getMIDletAccess(h).startApp();
        assertSame(intro, h.midiPlayer);
        assertEquals("עמוד 1", h.form.get(0).getLabel());
    }

    @Test
    public void startInTestModeShowsTheTextAd() throws Exception
    {
        // The binary name of the nested class is what the emulator loads.
        start("HagadaTest$TextAd");
        assertCurrent(h.first);
        assertTrue(h.first.get(0) instanceof StringItem);
        assertEquals(h.textAd, ((StringItem) h.first.get(0)).getText());
    }

    @Test
    public void openingTheAdRequestsItsUrlAndShowsTheFirstPage() throws Exception
    {
        assertCurrent(h.first);
        // Clearing the text stops a message from startup from satisfying the wait below.
        lastInfo = "";
        select(h.first.get(0));
        assertCurrent(h.form);
        assertEquals("ברוכים הבאים", h.form.get(0).getLabel());
        assertNotNull(((ImageItem) h.form.get(0)).getImage());
        waitFor(() -> lastInfo.endsWith(": " + h.urlAd));
        assertTrue(lastInfo, lastInfo.endsWith(": " + h.urlAd));

        // with no ad, the banner alone leads on
        start("HagadaTest$NoAd");
        assertCurrent(h.first);
        assertEquals(1, h.first.size());
        select(h.first.get(0));
        assertCurrent(h.form);
    }

    @Test
    public void nextPage()
    {
        page(h.okCommand, 1);
    }

    @Test
    public void previousPage()
    {
        h.index = 2;
        page(h.backCommand, 1);
    }

    @Test
    public void pagesWrapAtBothEnds()
    {
        // Back from the first page wraps to 151, then forward from 151 wraps to 0, so the pages
        // run from 0 to 151.
        page(h.backCommand, 151);
        page(h.okCommand, 0);
    }

    @Test
    public void songsScreenHoldsItsPictureAndFourSongs() throws Exception
    {
        h.commandAction(h.songsCommand, h.form);
        assertCurrent(h.songs);
        assertEquals("שירים לפסח", h.songs.getTitle());
        assertNotNull(((ImageItem) h.songs.get(0)).getImage());
        assertEquals(4, ((ChoiceGroup) h.songs.get(1)).size());
    }

    @Test
    public void playStartsTheChosenSong()
    {
        // Each of the four choices must replace the previous player and leave the old one not
        // started.
        for (int choice = 0; choice < 4; choice++)
        {
            Player before = h.midiPlayer;
            h.choiceGroup.setSelectedIndex(choice, true);
            h.commandAction(h.playCommand, h.songs);
            assertNotSame(before, h.midiPlayer);
            assertNotEquals(Player.STARTED, before.getState());
            assertEquals(Player.STARTED, h.midiPlayer.getState());
        }
    }

    @Test
    public void stopStopsTheIntro()
    {
        Player intro = h.midiPlayer;
        assertEquals(Player.STARTED, intro.getState());
        h.commandAction(h.stopCommand, h.songs);
        assertNotEquals(Player.STARTED, intro.getState());
    }

    @Test
    public void exitFromEitherScreenReturnsToTheLauncher() throws Exception
    {
        h.commandAction(h.exitCommand, h.form);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);

        // Exit left the launcher current, so a fresh MIDlet is started to test exit from the songs
        // screen.
        start();
        h.commandAction(h.exitCommand, h.songs);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
