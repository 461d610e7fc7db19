/*
 * Tests the utility classes. JsonUtils is checked for round trips and for its errors on a number
 * and an empty string. MathUtils must keep random picks in range and give absolute values, and
 * TimeUtils is checked for its formats and comparisons with now. SpiritID must give rising numbers
 * after a prefix, and JavaTools must load a class from a freshly compiled class file.
 */
package xy.spirit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xy.spirit.bean.Message;
import xy.spirit.exception.ListIsEmptyException;
import xy.spirit.exception.ListIsNullException;
import xy.spirit.exception.NoRangeOfRandomException;
import xy.spirit.exception.SystemException;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonRoundTripOfABean() {
        Message message = JsonUtils.toBean(JsonUtils.toJson(new Message("alice", "bob", "hi", 0)), Message.class);
        assertEquals("alice", message.getFromId());
        assertEquals("bob", message.getToId());
        assertEquals("hi", message.getContent());
        // getJsonFormat drops the trailing comma and adds braces; empty input gives {}.
        assertEquals("{\"a\":1}", JsonUtils.getJsonFormat("\"a\":1,"));
        assertEquals("{}", JsonUtils.getJsonFormat(""));
    }

    @Test(expected = SystemException.class)
    public void aNumberIsNoJson() {
        // A number, unlike a bean, makes toJson throw SystemException.
        JsonUtils.toJson(42L);
    }

    @Test(expected = SystemException.class)
    public void anEmptyStringIsNoBean() {
        JsonUtils.toBean("", Message.class);
    }

    @Test
    public void mathStaysInRange() {
        List<String> list = Arrays.asList("a", "b", "c");
        // A hundred draws make an out-of-range value likely, not certain, to show.
        for (int i = 0; i < 100; i++) {
            int random = MathUtils.getRandom(3);
            assertTrue(random >= 0 && random < 3);
            assertTrue(list.contains(MathUtils.getRandomByList(list)));
        }
        assertEquals(3, MathUtils.getAbsoluteNum(-3));
        // Both the int and the double form are checked; delta 0 demands exactly 2.5.
        assertEquals(2.5, MathUtils.getAbsoluteNum(-2.5), 0);
    }

    @Test(expected = NoRangeOfRandomException.class)
    public void randomNeedsAPositiveBound() {
        MathUtils.getRandom(0);
    }

    @Test(expected = ListIsNullException.class)
    public void randomFromANullList() {
        MathUtils.getRandomByList(null);
    }

    @Test(expected = ListIsEmptyException.class)
    public void randomFromAnEmptyList() {
        MathUtils.getRandomByList(new ArrayList<>());
    }

    @Test
    public void timeFormatsAndComparisons() {
        // Seven parts joined by dashes: four digits, five two-digit parts, then one to three
        // digits.
        assertTrue(TimeUtils.getTimeFormat().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{1,3}"));
        // Month, day and hour are padded to two digits, so hour 9 and minute 5 give 09:05.
        assertEquals("2026-12-01 09:05", TimeUtils.localDataTimeFormat(LocalDateTime.of(2026, 12, 1, 9, 5)));
        // One hour either side of now keeps both comparisons clear of the time that passes between
        // these calls.
        LocalDateTime later = LocalDateTime.now().plusHours(1);
        LocalDateTime earlier = LocalDateTime.now().minusHours(1);
        assertTrue(TimeUtils.isAfterNowTime(later));
        assertFalse(TimeUtils.isAfterNowTime(earlier));
        assertTrue(TimeUtils.isBeforeNowTime(earlier));
        assertFalse(TimeUtils.isBeforeNowTime(later));
    }

    @Test
    public void idsAreDistinctAndRising() {
        long last = -1;
        for (int i = 0; i < 100; i++) {
            String id = SpiritID.construct().next("msg");
            assertTrue(id.startsWith("msg"));
            // Everything after the prefix msg must parse as a long and be larger than the previous
            // ID's number.
            long number = Long.parseLong(id.substring(3));
            assertTrue(number > last);
            last = number;
        }
    }

    @Test
    public void classFileToClass() throws Exception {
        // The class file lands under chat.plugins/classes/demo, a folder name containing a dot.
        File classes = new File(folder.newFolder("chat.plugins"), "classes");
        File source = folder.newFile("Greeting.java");
        Files.write(source.toPath(), "package demo; public class Greeting {}".getBytes());
        // The JDK's compiler returns 0 on success; getSystemJavaCompiler gives null without a JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
        // Given only the file, conversionFileToClass must return the class with the full name
        // demo.Greeting, taken from the package declared in the source.
        assertEquals("demo.Greeting", JavaTools.conversionFileToClass(new File(classes, "demo/Greeting.class")).getName());
    }
}
