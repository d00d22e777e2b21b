/*
 * Lists the supported interface languages, each pairing a native display name, which toString
 * returns, with a language code, which value returns.
 */
package app.locale;

public enum Language
{
    English		("English", "en"),
    French		("Français","fr"),
    Spanish		("Español", "es"),
    German		("Deutsch", "de"),
    Chinese_Simplified	("简体中文", "zh-CN"),
    Chinese_Traditional	("繁體中文", "zh-TW"),
    Dutch		("Nederlands", "nl"),
    Italian		("italiano", "it"),
    Japanese	("日本語", "ja"),
    Korean		("한국어", "ko"),
    Portuguese	("Português", "pt"),
    Russian		("русский", "ru");


    public String language;
    public String code;
    /**
     * Exact, case-sensitive match on the code string over all constants; an unknown or null code
     * gives null, so "zh-CN" yields Chinese_Simplified but "zh" yields null.
     */
    public static Language fromCode(String code){
        for(Language l : Language.values()){
            if(l.code.equals(code))
                return l;
        }
        return null;
    }

    Language(String value, String code)
    { this.language = value; this.code = code;}
    @Override
    public String toString()
    { return language; }
    public String value()
    { return code;}
}
