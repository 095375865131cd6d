package base.shared.utils;

/**
 * Compares dotted version names such as "2.21.3.19".
 */
public class VersionUtils {

    /**
     * Compares part by part as numbers; a missing part counts as 0, and the digits a part starts
     * with are its number ("19-beta" is 19).
     */
    public static boolean isAtLeast(String version, String minimum) {
        String[] parts = version.split("\\.");
        String[] minimumParts = minimum.split("\\.");
        for (int i = 0; i < Math.max(parts.length, minimumParts.length); i++) {
            int part = i < parts.length ? leadingNumber(parts[i]) : 0;
            int minimumPart = i < minimumParts.length ? leadingNumber(minimumParts[i]) : 0;
            if (part != minimumPart)
                return part > minimumPart;
        }
        return true;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end)))
            end++;
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
}
