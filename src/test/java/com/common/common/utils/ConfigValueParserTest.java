package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigValueParserTest {

    @Test
    public void numbersComeFromNumbersTextAndDigits() {
        assertEquals(12, ConfigValueParser.toInt(12.9d, 0));
        assertEquals(7, ConfigValueParser.toInt('7'));
        assertEquals(30, ConfigValueParser.parseInt(" 30 ", 1));
        assertEquals(2, ConfigValueParser.toInt("2.75", 0));
    }

    @Test
    public void badOrMissingInputGivesTheDefault() {
        assertEquals(-1, ConfigValueParser.getInt(null, -1));
        assertEquals(0, ConfigValueParser.toInt('x'));
        assertEquals(5, ConfigValueParser.parseIntOrDefault("", 5));
        assertEquals(99, ConfigValueParser.parseInt("+8h", 99));
        assertEquals("undefine", ConfigValueParser.toStr(null, "undefine"));
    }

    @Test
    public void booleansAcceptWordsAndOneOrZeroElseTheDefault() {
        assertFalse(ConfigValueParser.getBoolean(Boolean.FALSE, true));
        assertTrue(ConfigValueParser.parseBoolean(null, true));
        assertTrue(ConfigValueParser.parseBoolean("TRUE", false));
        assertFalse(ConfigValueParser.parseBoolean("0", true));
        assertTrue(ConfigValueParser.parseBoolean("yes", true));
    }

    @Test
    public void pricesArePlainTextWithoutFloatingNoise() {
        assertEquals("1234567.5", ConfigValueParser.formatRevenue(1234567.5000001));
    }

    @Test
    public void encodedParametersDecodeBackToTheText() throws Exception {
        String text = "a+b/c==&d e";
        String encoded = ConfigValueParser.encode(text);
        assertFalse(encoded.contains("&") || encoded.contains("=") || encoded.contains("/") || encoded.contains(" "));
        assertEquals(text, URLDecoder.decode(encoded, "UTF-8"));
    }
}
