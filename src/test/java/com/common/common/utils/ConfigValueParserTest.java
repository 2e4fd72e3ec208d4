package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigValueParserTest {

    @Test
    public void numbersComeFromNumbersTextAndDigits() {
        assertEquals(30, ConfigValueParser.parseInt(" 30 ", 1));
        assertEquals(12, ConfigValueParser.toInt(12.9d, 0));
        assertEquals(2, ConfigValueParser.toInt("2.75", 0));
        assertEquals(7, ConfigValueParser.toInt('7'));
        assertEquals(11000L, ConfigValueParser.parseLong(11000.0d, 1L));
        assertEquals(0.0025, ConfigValueParser.parseDouble("0.0025"), 1e-12);
    }

    @Test
    public void badOrMissingInputGivesTheDefault() {
        assertEquals(99, ConfigValueParser.parseInt("+8h", 99));
        assertEquals(-1, ConfigValueParser.getInt(null, -1));
        assertEquals(5, ConfigValueParser.parseIntOrDefault("", 5));
        assertEquals(0, ConfigValueParser.toInt('x'));
        assertEquals(-1.0, ConfigValueParser.getDouble(new Object(), -1.0), 0);
        assertEquals("undefine", ConfigValueParser.toStr(null, "undefine"));
        assertNull(ConfigValueParser.parseString(null));
    }

    @Test
    public void booleansAcceptWordsAndOneOrZeroElseTheDefault() {
        assertTrue(ConfigValueParser.parseBoolean("TRUE", false));
        assertTrue(ConfigValueParser.parseBoolean("1", false));
        assertFalse(ConfigValueParser.parseBoolean("0", true));
        assertFalse(ConfigValueParser.getBoolean(Boolean.FALSE, true));
        assertTrue(ConfigValueParser.parseBoolean("yes", true));
        assertFalse(ConfigValueParser.parseBoolean(null));
    }

    @Test
    public void pricesArePlainTextWithoutFloatingNoise() {
        assertEquals("2500", ConfigValueParser.formatRevenue(0.0025 * 1000000));
        assertEquals("1234567.5", ConfigValueParser.formatPrice(1234567.5));
        assertEquals("3", ConfigValueParser.formatDecimal(2.9, "0"));
        assertEquals(2500.0, ConfigValueParser.formatPrice("2500"), 0);
    }

    @Test
    public void encodedParametersDecodeBackToTheText() throws Exception {
        String text = "a+b/c==&d e";
        String encoded = ConfigValueParser.encode(text);
        assertFalse(encoded.contains("&") || encoded.contains("=") || encoded.contains("/") || encoded.contains(" "));
        assertEquals(text, URLDecoder.decode(encoded, "UTF-8"));
    }
}
