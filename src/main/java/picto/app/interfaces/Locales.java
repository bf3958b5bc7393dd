/*
 * Pairs each supported language index with a Locale: the int constants 0 to 7 are positions in the
 * locales array, so the two lists must keep the same order.
 */
package picto.app.interfaces;

import java.util.Locale;

/**
 * Indices of the supported locales and their matching Locale objects
 */
public interface Locales
{
    public static final int ENGLISH    = 0;
    public static final int SPANISH    = 1;
    public static final int ITALIAN    = 2;
    public static final int PORTUGUESE = 3;
    public static final int TURKISH    = 4;
    public static final int SIMPLIFIED_CHINESE = 5;
    public static final int GALICIAN   = 6;
    public static final int JAPANESE   = 7;

    /**
     * Some entries are built from three-letter language codes rather than Locale constants.
     */
    public static final Locale[] locales = {
	Locale.ENGLISH,
	new Locale("spa"),
	Locale.ITALIAN,
	new Locale("por"),
	new Locale("tur"),
	Locale.CHINESE,
	new Locale("glg"),
	Locale.JAPANESE
    };
}
