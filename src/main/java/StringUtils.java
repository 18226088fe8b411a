/**
 * Small string helpers: formatArgs replaces each numbered %Ns placeholder with args[N] through
 * replaceAll, which rescans from the start after every replacement and treats a null replacement
 * as empty; parseBoolean accepts true in any letter case or "1", and gives false for null.
 */
public final class StringUtils {
    public static String formatArgs(String s, String[] args) {
        for (int i = 0; i < args.length; i++) {
            s = replaceAll(s, "%" + i + "s", args[i]);
        }
        return replaceAll(s, "%s", "s");
    }

    public static String replaceAll(String s, String pattern, String replacement) {
        if (replacement == null) replacement = "";
        int idx;
        while ((idx = s.indexOf(pattern)) != -1) {
            s = s.substring(0, idx) + replacement + s.substring(idx + pattern.length());
        }
        return s;
    }

    public static boolean parseBoolean(String s) {
        return ((s == null) || !"true".equals(s.toLowerCase())) && !"1".equals(s)
               ? false : true;
    }
}
