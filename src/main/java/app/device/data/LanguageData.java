package app.device.data;

import app.types.LanguageStatus;
import app.types.LanguageType;

/**
 * Both fields start null. setStatus writes the stauts field, which toString prints.
 */
public class LanguageData {
    private LanguageType language;

    private LanguageStatus stauts;

    public void setLanguage(LanguageType language) {
        this.language = language;
    }
    public void setStatus(LanguageStatus stauts) {
        this.stauts = stauts;
    }

    public String toString() {
        return "LanguageData{stauts=" + this.stauts + ", language=" + this.language + '}';
    }
}
