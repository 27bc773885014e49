/*
 * Mutable pair of a language and an operation result. setStatus writes the field spelled stauts,
 * which toString prints first.
 */
package app.device.data;

import app.types.OperateResult;
import app.types.LanguageType;

public class LanguageData {
    private LanguageType language;

    private OperateResult stauts;

    public void setLanguage(LanguageType language) {
        this.language = language;
    }
    public void setStatus(OperateResult stauts) {
        this.stauts = stauts;
    }

    public String toString() {
        return "LanguageData{stauts=" + this.stauts + ", language=" + this.language + '}';
    }
}
