/*
 * Inherits the locale indices and adds text refreshing and weak-reference registration.
 */
package picto.app.interfaces;

public interface Localizable extends Locales {
    public void updateTexts();
    public void addWeakReference();

}
