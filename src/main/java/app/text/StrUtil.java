/*
 * Static helpers wrapping string concatenation, StringBuilder and Map.put behind plain method
 * calls, keeping no state.
 */
package app.text;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class StrUtil {
    /**
     * Boxes the char at index, passes it to the Kotlin function and returns its result unchanged;
     * an index outside the sequence throws.
     */
    public static Object mapCharAt(CharSequence charSequence, int index, Function1 convert) {
        return convert.invoke(charSequence.charAt(index));
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builder(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }

    /**
     * Same text as concat(prefix, i, suffix) but returns the open builder for further appends;
     * ("ch", 3, "_") holds "ch3_".
     */
    public static StringBuilder buildString(String prefix, int i, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(i);
        sb.append(suffix);
        return sb;
    }

    /**
     * Puts a new empty list under key, replacing any earlier value, and returns that same list, so
     * filling it fills the map entry; a key already present keeps its original place in the
     * LinkedHashMap's order.
     */
    public static ArrayList putNewListLinked(LinkedHashMap linkedHashMap, Object key) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(key, arrayList);
        return arrayList;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList arrayList = new ArrayList();
        map.put(key, arrayList);
        return arrayList;
    }

    public static String concat(String str, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        return sb.toString();
    }

    public static String concat(String prefix, int i, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(i);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The fragment is appended through its toString, and a null fragment appends "null".
     */
    public static String concat(String prefix, Fragment fragment, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(fragment);
        sb.append(suffix);
        return sb.toString();
    }
}
