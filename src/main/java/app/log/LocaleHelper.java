package app.log;

import android.content.Context;
import android.content.res.Configuration;

import app.core.PeriodPrefs;
import app.state.AppState;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocaleHelper {
    public static Locale applyLocale(Context context, int selectedLanguageId) {
        Locale newLocale;

        switch (selectedLanguageId) {
            case 0: // English
                newLocale = Locale.ENGLISH;
                break;
            case 1: // French
                newLocale = Locale.FRENCH;
                break;
            case 2: // Italian
                newLocale = Locale.ITALY;
                break;
            case 3: // German
                newLocale = Locale.GERMANY;
                break;
            case 4:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 5: // Korean
                newLocale = Locale.KOREA;
                break;
            case 6: // Japanese
                newLocale = Locale.JAPAN;
                break;
            case 7:
                newLocale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 8: // Taiwanese
                newLocale = Locale.TAIWAN;
                break;
            case 9: // Chinese
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 10:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 11:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 12:
                newLocale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 13:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 14:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 15:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 16:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 17:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 18:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 19:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 20:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 21:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 22:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 23:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 24:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 25:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 26:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 27:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 28:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 29:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 30:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 31:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 32:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 33:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 34:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 35:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 36:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 37:
                newLocale = new Locale(StringDecoder.decode("", ""));
                break;
            case 38:
                newLocale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                newLocale = Locale.getDefault();
                break;
        }

        Configuration config = context.getResources().getConfiguration();
        config.locale = newLocale;

        // Save the selected language
        PeriodPrefs.setLastPeriodId(context, selectedLanguageId);

        // One language gets a larger font scale
        if (newLocale.getLanguage().equals(StringDecoder.decode("", ""))) {
            config.fontScale = 1.15f;
        } else {
            config.fontScale = 1.0f;
        }

        try {
            context.getResources().updateConfiguration(config, null);
        } catch (ClassCastException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
        }

        return newLocale;
    }

    // Get correct day unit text based on language grammar
    public static String getDayUnitText(int days, Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();

        // Default to 'day'
        String dayUnitText = context.getString(R.string.day);

        // Handle language-specific plural forms
        if (language.equals(StringDecoder.decode("", ""))) {
            if (days == 1) {
                dayUnitText = context.getString(R.string.day);
            } else if (days >= 2 && days <= 4) {
                dayUnitText = context.getString(R.string.days);
            } else {
                dayUnitText = context.getString(R.string.days_2);
            }
        } else if (language.equals(StringDecoder.decode("", ""))) {
            if (days >= 11 && days <= 20) {
                dayUnitText = context.getString(R.string.days);
            } else {
                int lastDigit = days % 10;
                if (lastDigit == 1) {
                    dayUnitText = context.getString(R.string.day);
                } else if (lastDigit >= 2 && lastDigit <= 4) {
                    dayUnitText = context.getString(R.string.days_2);
                } else if ((lastDigit >= 5 && lastDigit <= 9) || lastDigit == 0) {
                    dayUnitText = context.getString(R.string.days);
                }
            }
        } else {
            // Simple singular/plural for other languages
            if (days <= 1) {
                dayUnitText = context.getString(R.string.day);
            } else {
                dayUnitText = context.getString(R.string.days);
            }
        }

        return dayUnitText;
    }

    // Picks one of three values by the plural rule of the current language
    public static int pickPluralValue(Context c, int n, int one, int few, int many) {
        String lang = c.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            return (n == 1) ? one : (n >= 2 && n <= 4) ? few : many;
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (n >= 11 && n <= 20) return few;
            int m = n % 10;
            if (m == 1) return one;
            if (m >= 2 && m <= 4) return many;
            return few;
        }
        return (n <= 1) ? one : few; // default
    }

    // Picks one of three values by the plural rule of the current language, with more languages handled
    public static int pickPluralValueAlt(Context c, int n, int one, int few, int many) {
        String lang = c.getResources().getConfiguration().locale.getLanguage().toLowerCase();

        if (lang.equals(StringDecoder.decode("", ""))) {
            return (n == 1) ? one : (n >= 2 && n <= 4) ? few : many;
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (n >= 11 && n <= 20) return few;
            int m = n % 10;
            if (m == 1) return one;
            if (m >= 2 && m <= 4) return many;
            return few;
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            return (n <= 1) ? one : few;
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (n == 1) return one;
            if (n >= 2 && n <= 4) return many;
            return few;
        }

        return few; // default fallback
    }

    // Generic method to format day count with number first
    public static String formatDayCount(Context context, int days) {
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();

        // Default format: number first, then unit
        String formattedText;

        if (language.equals(StringDecoder.decode("", ""))) {
            if (days == 1) {
                formattedText = days + " " + context.getString(R.string.day);
            } else if (days >= 2 && days <= 4) {
                formattedText = days + " " + context.getString(R.string.days);
            } else {
                formattedText = days + " " + context.getString(R.string.days_2);
            }
        } else if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            // No space between number and unit
            if (days < 2) {
                formattedText = days + context.getString(R.string.day);
            } else {
                formattedText = days + context.getString(R.string.days);
            }
        } else if (language.equals(StringDecoder.decode("", ""))) {
            if (days >= 11 && days <= 20) {
                formattedText = days + " " + context.getString(R.string.days);
            } else {
                int lastDigit = days % 10;
                if (lastDigit == 1) {
                    formattedText = days + " " + context.getString(R.string.day);
                } else if (lastDigit >= 2 && lastDigit <= 4) {
                    formattedText = days + " " + context.getString(R.string.days_2);
                } else if ((lastDigit >= 5 && lastDigit <= 9) || lastDigit == 0) {
                    formattedText = days + " " + context.getString(R.string.days);
                } else {
                    formattedText = "";
                }
            }
        } else {
            // Other languages
            if (days < 2) {
                formattedText = days + " " + context.getString(R.string.day);
            } else {
                formattedText = days + " " + context.getString(R.string.days);
            }
        }

        return formattedText;
    }

    public static String getLanguageDisplayName(BaseActivity baseActivity) {
        String result = baseActivity.getString(R.string.system_default);

        String countryStr = baseActivity.locale.getCountry().toLowerCase();
        String languageStr = baseActivity.locale.getLanguage().toLowerCase();
        if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[0];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[1];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[2];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[3];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[4];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[5];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[6];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[7];
        } else if (countryStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[8];
        } else if (countryStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[9];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[10];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[11];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[12];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[13];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            if (!countryStr.equals(StringDecoder.decode("", ""))) {
                result = AppState.getInstance().languageNames[14];
            } else {
                result = AppState.getInstance().languageNames[15];
            }
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[16];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[17];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[18];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[19];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[20];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[21];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[22];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[23];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[24];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[25];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[26];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[27];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[28];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[29];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[30];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[31];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[32];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[33];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[34];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[35];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[36];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[37];
        } else if (languageStr.equals(StringDecoder.decode("", ""))) {
            result = AppState.getInstance().languageNames[38];
        }

        return result;
    }

    public static SimpleDateFormat getMonthDayFormat(Context context, Locale locale) {
        String pattern = StringDecoder.decode("", "");
        String language = locale.getLanguage();

        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = ("" + locale.getCountry()).equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }

        if (39 != AppState.getInstance().languageNames.length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(pattern, locale);
    }

    public static SimpleDateFormat getYearMonthDayFormat(Context context, Locale locale) {
        String pattern = StringDecoder.decode("", "");

        String language = locale.getLanguage();

        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = ("" + locale.getCountry()).equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (39 != AppState.getInstance().languageNames.length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(pattern, locale);
    }

    public static SimpleDateFormat getMonthYearFormat(Context context, Locale locale) {
        String pattern = StringDecoder.decode("", "");
        String language = locale.getLanguage();

        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = ("" + locale.getCountry()).equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            pattern = StringDecoder.decode("", "");
        }
        if (39 != AppState.getInstance().languageNames.length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(pattern, locale);
    }
}
