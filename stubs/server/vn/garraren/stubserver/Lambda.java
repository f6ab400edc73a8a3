/*
 * Part of the stand-in for the app's backend (see StubServer): the search expression of
 * /api/Tool/SearchDeviceLambda.
 */
package vn.garraren.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates the small expression language the app sends over a device record, e.g.
 * {@code m.Bs<> null AND m.Bs.Contains("51B")=true} or {@code m.Serial="GPS001"}. Clauses are
 * joined with AND / && and OR / || (AND binds first). A clause compares a field with null, a
 * quoted text, a number or a boolean, or calls Contains / StartsWith / EndsWith / Equals on it.
 * Text comparison ignores case. A text with no "m." in it is a plain plate or serial: it matches a
 * device whose plate (letters and digits only) or serial equals it.
 */
final class Lambda {
    private static final Pattern NULL_CMP = Pattern.compile("m\\.(\\w+)\\s*(==|=|!=|<>)\\s*null", Pattern.CASE_INSENSITIVE);
    /**
     * The pattern accepts any .ToUpper(), .ToLower() or .Trim() before the call and then ignores
     * it. Case is ignored anyway, but the value is never trimmed, so StartsWith, EndsWith or
     * Equals on a value with outer spaces fails where a trimming Trim() would succeed.
     */
    private static final Pattern CALL = Pattern.compile(
            "(!)?\\s*m\\.(\\w+)(?:\\.ToUpper\\(\\)|\\.ToLower\\(\\)|\\.Trim\\(\\))*\\.(Contains|StartsWith|EndsWith|Equals)\\(\\s*\"([^\"]*)\"\\s*\\)(?:\\s*(==|=|!=|<>)\\s*(true|false))?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TEXT_CMP = Pattern.compile("m\\.(\\w+)\\s*(==|=|!=|<>)\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern VALUE_CMP = Pattern.compile(
            "m\\.(\\w+)\\s*(==|=|!=|<>|>=|<=|>|<)\\s*(-?\\d+(?:\\.\\d+)?|true|false)", Pattern.CASE_INSENSITIVE);

    private final List<List<String>> orOfAnds = new ArrayList<>();
    private final String plain;

    /** Throws IllegalArgumentException for an expression it cannot read. */
    Lambda(String expression) {
        String e = expression == null ? "" : expression.trim();
        if (!e.contains(" ") && e.contains("+")) {
            e = e.replace('+', ' ');
        }
        if (e.isEmpty()) {
            throw new IllegalArgumentException("empty");
        }
        if (!e.toLowerCase(Locale.ROOT).contains("m.")) {
            plain = normalize(e);
            return;
        }
        plain = null;
        for (String or : e.split("(?i)\\s+OR\\s+|\\|\\|")) {
            List<String> ands = new ArrayList<>();
            for (String and : or.split("(?i)\\s+AND\\s+|&&")) {
                String c = stripParens(and.trim());
                if (!clauseOk(c)) {
                    throw new IllegalArgumentException(c);
                }
                ands.add(c);
            }
            orOfAnds.add(ands);
        }
    }

    static String normalize(String s) {
        return s == null ? "" : s.toUpperCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
    }

    private static String stripParens(String c) {
        while (c.startsWith("(") && c.endsWith(")")) {
            c = c.substring(1, c.length() - 1).trim();
        }
        while (c.startsWith("(")) {
            c = c.substring(1).trim();
        }
        while (c.endsWith(")") && count(c, '(') < count(c, ')')) {
            c = c.substring(0, c.length() - 1).trim();
        }
        return c;
    }

    private static int count(String s, char ch) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ch) {
                n++;
            }
        }
        return n;
    }

    private static boolean clauseOk(String c) {
        return NULL_CMP.matcher(c).matches() || CALL.matcher(c).matches() || TEXT_CMP.matcher(c).matches()
                || VALUE_CMP.matcher(c).matches();
    }

    boolean matches(JsonObject item) {
        if (plain != null) {
            return !plain.isEmpty() && (plain.equals(normalize(text(item, "Bs"))) || plain.equals(normalize(text(item, "Serial"))));
        }
        for (List<String> ands : orOfAnds) {
            boolean all = true;
            for (String c : ands) {
                if (!clause(c, item)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean clause(String c, JsonObject item) {
        Matcher m = NULL_CMP.matcher(c);
        if (m.matches()) {
            JsonElement v = field(item, m.group(1));
            boolean isNull = v == null || v.isJsonNull();
            return m.group(2).startsWith("=") == isNull;
        }
        m = CALL.matcher(c);
        if (m.matches()) {
            String v = text(item, m.group(2)).toLowerCase(Locale.ROOT);
            String arg = m.group(4).toLowerCase(Locale.ROOT);
            String op = m.group(3).toLowerCase(Locale.ROOT);
            boolean r = op.equals("contains") ? v.contains(arg) : op.equals("startswith") ? v.startsWith(arg)
                    : op.equals("endswith") ? v.endsWith(arg) : v.equals(arg);
            if (m.group(1) != null) {
                r = !r;
            }
            if (m.group(5) != null) {
                boolean want = Boolean.parseBoolean(m.group(6).toLowerCase(Locale.ROOT));
                boolean eq = m.group(5).startsWith("=");
                return eq ? r == want : r != want;
            }
            return r;
        }
        m = TEXT_CMP.matcher(c);
        if (m.matches()) {
            boolean eq = text(item, m.group(1)).equalsIgnoreCase(m.group(3));
            return m.group(2).startsWith("=") == eq;
        }
        m = VALUE_CMP.matcher(c);
        if (m.matches()) {
            JsonElement v = field(item, m.group(1));
            String op = m.group(2);
            String arg = m.group(3);
            if (arg.equalsIgnoreCase("true") || arg.equalsIgnoreCase("false")) {
                boolean b = v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() && v.getAsBoolean();
                boolean eq = b == Boolean.parseBoolean(arg.toLowerCase(Locale.ROOT));
                return op.startsWith("=") == eq;
            }
            double d;
            try {
                d = v == null || v.isJsonNull() ? Double.NaN : Double.parseDouble(v.getAsString());
            } catch (RuntimeException e) {
                return false;
            }
            double a = Double.parseDouble(arg);
            switch (op) {
                case "=":
                case "==":
                    return d == a;
                case "!=":
                case "<>":
                    return d != a;
                case ">":
                    return d > a;
                case "<":
                    return d < a;
                case ">=":
                    return d >= a;
                default:
                    return d <= a;
            }
        }
        return false;
    }

    private static JsonElement field(JsonObject item, String name) {
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String text(JsonObject item, String name) {
        JsonElement v = field(item, name);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
