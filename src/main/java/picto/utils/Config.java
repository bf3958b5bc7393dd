package picto.utils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ToDo: Refactor a litle, too much code to resolve a simple problem
 * Static class handling all of the config. parameters. It holds the
 * methods for changing them, obtain them and save or read from properties
 * files.
 *
 * All of the properties are saved in a file called "pictogame.conf".
 *
 * IMPORTANT NOTE about properties. This class is only for configuration file
 * management. For dialogs and graphical settings, go to the respective
 * classes, and for locales, let "Text" do the job.
 */
public class Config {
    /**
     * properties holds the live values; defProperties is the fallback, filled first by the static
     * block.
     */
    private static Properties properties;
    private static Properties defProperties;

    // Constants to handle font & color retrieving
    private static final String COLOR_ = "color.";
    /**
     * Key parts: getFont("headerFont") reads "font.headerFont.name", "font.headerFont.style" and
     * "font.headerFont.size".
     */
    private static final String FONT_ = "font.";
    private static final String _NAME = ".name";
    private static final String _STYLE = ".style";
    private static final String _SIZE = ".size";

    // Path and file for saving the configuration file

    private static final String dktpath = System.getProperty("user.home") + "/.dkt";
    /**
     * The file lives at <user.home>/.dkt/pictogame/pictogame.conf.
     */
    private static final String pictopath = "/pictogame";
    private static File file;

    /**
     * Lets the directory check run only once.
     */
    private static boolean all_ready_checked;


    static {
        // Defaults must exist first, because loadConfig clones them when the file is missing.
        loadDefaults();
        loadConfig();
        all_ready_checked = false;
    }

    public static Color getDefaultColor(String methodName) {
        // Colors are stored as the signed int from Color.getRGB; a missing key gives a null string
        // and Integer.valueOf throws NumberFormatException.
        return new Color(Integer.valueOf(defProperties.getProperty(COLOR_ + methodName)));
    }

    public static Color getColor(String methodName) {
        return new Color(Integer.valueOf(properties.getProperty(COLOR_ + methodName)));
    }

    /**
     * Stores the given color under the given key
     */
    public static void setColor(String methodName, Color color) {
        // getRGB includes the alpha byte, so opaque colors are stored as negative numbers; reading
        // back with new Color(int) drops alpha.
        properties.setProperty(COLOR_+methodName, String.valueOf(color.getRGB()));
    }

    public static Font getDefaultFont(String methodName) {
        String fontMethodName = defProperties.getProperty(FONT_+methodName+_NAME);
        int fontMethodStyle = Integer.valueOf(defProperties.getProperty(FONT_+methodName+_STYLE));
        int fontMethodSize = Integer.valueOf(defProperties.getProperty(FONT_+methodName+_SIZE));
        return new Font(fontMethodName, fontMethodStyle, fontMethodSize);
    }

    public static Font getFont(String methodName) {
        String fontMethodName = properties.getProperty(FONT_+methodName+_NAME);
        int fontMethodStyle = Integer.valueOf(properties.getProperty(FONT_+methodName+_STYLE));
        int fontMethodSize = Integer.valueOf(properties.getProperty(FONT_+methodName+_SIZE));
        return new Font(fontMethodName, fontMethodStyle, fontMethodSize);
    }

    /**
     * Written as three keys, the same ones getFont reads.
     */
    public static void setFont(String methodName, Font font) {
        properties.setProperty(FONT_ + methodName + _NAME, font.getFontName());
        properties.setProperty(FONT_ + methodName + _STYLE, String.valueOf(font.getStyle()));
        properties.setProperty(FONT_ + methodName + _SIZE, String.valueOf(font.getSize()));
    }

    /**
     * The default locale. All of the posible locales are described in
     * Locales class
     * @return a correct locale index according to Locales class
     */
    public static int getLocale() {
        // A missing or non-numeric value throws NumberFormatException; the value is an index into
        // Locales.locales.
        return Integer.valueOf(properties.getProperty("locale"));
    }

    /**
     * Sets the default locale. All of the posible locales are described in
     * Locales class
     * @param locale A valid locale according to Locales
     */
    public static void setLocale(int locale) {
        properties.setProperty("locale", String.valueOf(locale));
        // Text switches immediately; the stored value reaches disk only through saveConfig.
        Text.setLocale(locale);
    }

    /**
     * Tells if the dragging is enabled or not
     * @return true if it is enabled
     */
    public static boolean isDraggingEnabled() {
        // Boolean.valueOf ignores case, so the default "True" reads as true; a missing key reads
        // as false.
        return Boolean.valueOf(properties.getProperty("isDraggingEnabled"));
    }
    /**
     * Sets the dragging enabled or not
     * @param enabled
     */
    public static void setDraggingEnabled(Boolean enabled) {
        properties.setProperty("isDraggingEnabled", enabled.toString());
    }

    /**
     * Tells if the mouse tracking is enabled or not
     * @return true if it is enabled
     */
    public static boolean isMouseTrackingEnabled() {
        return Boolean.valueOf(properties.getProperty("isMouseTrackingEnabled"));
    }
    /**
     * Sets the mouse tracking enabled or not
     * @param enabled
     */
    public static void setMouseTrackingEnabled(Boolean enabled) {
        properties.setProperty("isMouseTrackingEnabled", enabled.toString());
    }

    public static String getAppName() {
        return "PictoGame...";
    }
    public static String getAppDescription() {
        return "A simple game for playing and creating nonograms";
    }
    public static String getAppURL() {
        return "http://pictogame.example";
    }
    public static String getAppVersion() {
        return "0.1.1";
    }
    public static String getAppAuthor() {
        return "Jane Doe";
    }
    public static String getAppAuthorEmail() {
        return "<author [at] mail.example>";
    }

    /**
     * Creates the configuration directories if the config. file doesn't
     * exist yet
     */
    private static void checkAndCreateDirectory() {
        // Directories are only created when the config file is absent, and the flag is set only
        // after the inner directory is created.
        if (all_ready_checked) return;
        if (!file.exists()) {
            if (!new File(dktpath).exists()) {
                new File(dktpath).mkdir();
            }
            if (!new File(dktpath + pictopath).exists()) {
                new File(dktpath + pictopath).mkdir();
                all_ready_checked = true;
            }
        }
    }

    public static void saveConfig() {
        // Written as XML, the format loadConfig reads back.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            properties.storeToXML(fos, null);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns true only when the file was parsed. A missing or unreadable file falls back to a copy
     * of the defaults.
     */
    private static boolean loadConfig() {
        boolean isLoaded = false;
        try {
            properties = new Properties();
            file = new File(dktpath + pictopath + "/" + "pictogame.conf");
            checkAndCreateDirectory();
            FileInputStream fis = new FileInputStream(file);
            properties.loadFromXML(fis);
            isLoaded = true;
        } catch (FileNotFoundException fnfexc) {
            // Cloned so later setters never change the defaults.
            properties = (Properties) defProperties.clone();
        } catch (IOException ex) {
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
            // A malformed or unreadable file falls back to the defaults as a missing one does.
            properties = (Properties) defProperties.clone();
        }
        return isLoaded;
    }

    public void resetToDefaults() {
        // Replaces both loaded and unsaved values with a fresh copy of the defaults.
        properties = (Properties)defProperties.clone();
    }

    /**
     * Every key read elsewhere needs an entry here, since lookups have no per-call fallback.
     * Colors use the same signed int form as setColor.
     */
    private static void loadDefaults() {
        defProperties = new Properties();
        /** Color defaults for striked text */
        defProperties.put("color.strikedTextForeground", "-65536");
        /** Color defaults for Header */
        defProperties.put("color.headerFontForeground", "-16777216");
        defProperties.put("color.headerBorderColor", "-8355712");
        defProperties.put("color.headerBackgroundColor", "-4144960");
        defProperties.put("color.headerBackgroundFocusColor", "-16711681");
        /** Color defaults for ColoredButton */
        defProperties.put("color.colorButtonBackgroundEmpty", "-1");
        defProperties.put("color.colorButtonBackgroundNothing", "-16711936");
        defProperties.put("color.colorButtonBackgroundSomething", "-16777216");
        defProperties.put("color.colorButtonBorderColor", "-8355712");
        /** Color defaults for Board */
        defProperties.put("color.backgroundColor", "-6710785");
        /** Font defaults for Header */
        defProperties.put("font.headerFont.name", "DejaVu Sans");
        // Style 0 is Font.PLAIN.
        defProperties.put("font.headerFont.style", "0");
        defProperties.put("font.headerFont.size", "9");
        /** Locale code */
        defProperties.put("locale", "0");
        /** Misc. option */
        defProperties.put("isDraggingEnabled", "True");
        defProperties.put("isMouseTrackingEnabled", "True");
    }
}
