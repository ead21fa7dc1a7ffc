/*
 * Describes a date formatter by its pattern, locale and time zone, with parse methods whose
 * signatures follow java.text.DateFormat: the plain forms declare ParseException, and the others
 * take a ParsePosition instead.
 */
package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface DateFormatter {
    String getPattern();

    Locale getLocale();

    TimeZone getTimeZone();

    Object parseObject(String paramString) throws ParseException;

    Object parseObject(String paramString, ParsePosition paramParsePosition);

    Date parse(String paramString) throws ParseException;

    Date parse(String paramString, ParsePosition paramParsePosition);
}
