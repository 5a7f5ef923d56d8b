package com.example.quraanapp.Utils;

import java.util.Locale;

public class TextUtils {

    /**
     * How alike two strings are, from 0 (nothing shared) to 1 (equal ignoring case): one minus the
     * edit distance divided by the longer length. Two empty strings give 1.
     */
    public static double similarity(String first, String second) {
        String longer = first.toLowerCase(Locale.ROOT);
        String shorter = second.toLowerCase(Locale.ROOT);
        if (longer.length() < shorter.length()) {
            String swap = longer;
            longer = shorter;
            shorter = swap;
        }
        if (longer.length() == 0) return 1.0;
        return (longer.length() - editDistance(longer, shorter)) / (double) longer.length();
    }

    /**
     * Levenshtein distance: the fewest single-character insertions, deletions and substitutions
     * that turn one string into the other.
     */
    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
