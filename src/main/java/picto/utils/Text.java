package picto.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import picto.app.interfaces.Locales;
import picto.app.interfaces.Localizable;

/**
 * Syntax sugar for strings
 * Texts are loaded from .properties files
 */
public class Text implements Locales{
  /**
   * The references are weak, so registering a Localizable does not keep it alive. update drops the
   * cleared ones.
   */
  private static ArrayList<WeakLocalizable> LOCALIZABLES=new ArrayList<WeakLocalizable>(20);
  private static final String STR_PATH = "/res/i18n/strings";
  /**
   * Maps the key of the language string with the string itself
   */
  private static Properties LOCAL_TEXT = new Properties();
  /**
   * -1 matches no locale, so the first setLocale call always loads a file.
   */
  private static int currentLocale
                      = -1;

  static {
    // This runs when the class loads, so strings for the configured locale are present before the
    // first lookup.
    setLocale(Config.getLocale());
  }

  private Text(){}

  /**
   * Gets the curent locale used by this class
   * @return index of the current locale
   */
  public static int getLocale() {
    return currentLocale;
  }

  /**
   * Sets a new locale to use with this class and updates the passed objects
   * @param new_locale index of the new locale
   */
  public static void setLocale(int new_locale) {
    //if there are no changes
    if(currentLocale==new_locale)
      return;
    // The table is cleared before loading. If the file cannot be read, lookups then return the
    // keys themselves.
    LOCAL_TEXT.clear();
    JFileChooser.setDefaultLocale(locales[new_locale]);
    JOptionPane.setDefaultLocale(locales[new_locale]);
    try{
      // Locale 0 uses the base strings file
      String language = "";
      // Other locales append their language code, so a locale with language "de" reads
      // strings_de.properties.
      if(new_locale!=0)
        language="_"+locales[new_locale].getLanguage();
      try(InputStream in = Text.class.getResourceAsStream(STR_PATH +language+".properties")){
        if(in!=null)
          LOCAL_TEXT.load(new InputStreamReader(in));
      }
    } catch(IOException e){
      Logger.getLogger(Text.class.getName()).log(Level.SEVERE, null, e);
    }
    // This is set even when loading failed, so calling again with the same index does not retry.
    currentLocale=new_locale;
    update();
  }

  /**
   * Saves all Localizable instances to a garbage collectable list.
   * That way, when all other references are gone, they can be collected.
   * @param l object to update when the locale changes
   */
  public static void addWeakReference(Localizable l){
    LOCALIZABLES.add(new WeakLocalizable(l));
  }

  /**
   * Updates all strings on the UI (calls the updateTexts() method of the objects implementing Localizable)
   */
  private static void update(){
    // updateTexts is called on every object still reachable, and only those are kept in the list.
    ArrayList<WeakLocalizable> new_list = new ArrayList<WeakLocalizable>(LOCALIZABLES.size());
    for(int i = 0;i<LOCALIZABLES.size();++i)
      if(LOCALIZABLES.get(i).get()!=null){
        LOCALIZABLES.get(i).get().updateTexts();
        new_list.add(LOCALIZABLES.get(i));
      }
    LOCALIZABLES.clear();//Help GC
    LOCALIZABLES.addAll(new_list);
  }

  /**
   * Gets the string corresponding to the given key if set in the current language, else returns the key itself
   * @param key key of the string
   * @return the localized string or the key
   */
  public static synchronized String __(String key){
    // A missing translation returns the key itself rather than null.
    String str = LOCAL_TEXT.getProperty(key);
    return str==null?key:str;
  }

  /**
   * Stores weak reference to assigned Localizables.
   */
  private static class WeakLocalizable extends WeakReference<Localizable> {
    private WeakLocalizable(Localizable l){
      super(l);
    }
  }
}
