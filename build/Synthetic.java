/*
 * Reads every .kt file under SRC_DIR to collect the imported layout names, then parses each
 * matching layout XML with regular expressions into a sorted map from id to view class. It then
 * writes the shared Java helper and two Kotlin files per layout. The import scan must finish
 * before the layouts are read, because any layout it did not record is skipped. TreeMaps keep both
 * layouts and ids sorted, so the same inputs give the same files.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Writes the view accessors that kotlin-android-extensions generated (kotlinx.android.synthetic), which no
 * Kotlin compiler of this build has: for every res/layout*&#47;NAME.xml, package kotlinx.android.synthetic.main.NAME
 * with one property per android:id for Activity and androidx Fragment receivers, and ….NAME.view for View
 * receivers. The getters go through an un-annotated Java helper, so the properties have platform types.
 * Only the layouts that the sources in SRC_DIR import are written, so no accessor names a view class outside the build.
 * Usage: java build/Synthetic.java RES_DIR OUT_DIR R_PACKAGE SRC_DIR
 */
public class Synthetic {
    /**
     * Matches an opening or self-closing element. Group 1 is the tag name, with dots allowed for
     * qualified classes, and group 2 is the run of double-quoted name="value" attributes. For
     * example, `<TextView android:id="@+id/title"/>` gives TextView and `
     * android:id="@+id/title"`.
     */
    static final Pattern TAG = Pattern.compile("<([A-Za-z][\\w.]*)((?:\\s+[\\w:]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
    static final Pattern ID = Pattern.compile("android:id\\s*=\\s*\"@\\+?id/(\\w+)\"");
    /**
     * The leading whitespace keeps a prefixed attribute ending in :class from matching. `$` is
     * allowed for nested classes.
     */
    static final Pattern CLASS = Pattern.compile("\\sclass\\s*=\\s*\"([\\w.$]+)\"");
    /**
     * Unqualified tag names that type places in android.view; any other plain name falls to
     * android.widget.
     */
    static final Set<String> VIEW_PACKAGE = Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");

    public static void main(String[] args) throws Exception {
        Path res = Paths.get(args[0]), out = Paths.get(args[1]);
        // For example, com.example becomes com.example.R, which the getters use as
        // com.example.R.id.NAME.
        String r = args[2] + ".R";
        Map<String, Map<String, String>> layouts = new TreeMap<>();
        Set<String> used = new HashSet<>();
        // \w stops at the next dot, so imports of both main.NAME.* and main.NAME.view.* record
        // NAME.
        Pattern imported = Pattern.compile("import kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");
        try (Stream<Path> s = Files.walk(Paths.get(args[3]))) {
            for (Path p : s.filter(p -> p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                Matcher m = imported.matcher(Files.readString(p));
                while (m.find()) used.add(m.group(1));
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Any directory whose name starts with layout counts, so qualified variants such as
            // layout-land are read too. Sorting fixes the order in which the variants are merged.
            files = s.filter(p -> p.getParent() != null && p.getParent().getFileName() != null
                    && p.getParent().getFileName().toString().startsWith("layout")
                    && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = file.getFileName().toString().replace(".xml", "");
            if (!used.contains(name)) continue;
            // Files of the same name in several layout directories share one map, so their ids are
            // pooled.
            Map<String, String> ids = layouts.computeIfAbsent(name, k -> new TreeMap<>());
            Matcher tag = TAG.matcher(Files.readString(file));
            while (tag.find()) {
                Matcher id = ID.matcher(tag.group(2));
                if (!id.find()) continue;
                String type = type(tag.group(1), tag.group(2));
                // When an id appears with different types, it falls back to View. For example,
                // TextView in one variant and Button in another give android.view.View.
                ids.merge(id.group(1), type, (a, b) -> a.equals(b) ? a : "android.view.View");
            }
        }
        Path helper = out.resolve("kotlinx/android/synthetic/Views.java");
        Files.createDirectories(helper.getParent());
        // The View overload returns null for a null view. The Fragment overload passes getView()
        // to it, so a fragment without a view yields null instead of throwing.
        Files.writeString(helper, "package kotlinx.android.synthetic;\n\n"
                + "public final class Views {\n"
                + "    @SuppressWarnings(\"unchecked\")\n"
                + "    public static <T extends android.view.View> T find(android.view.View v, int id) {\n"
                + "        return v == null ? null : (T) v.findViewById(id);\n    }\n\n"
                + "    @SuppressWarnings(\"unchecked\")\n"
                + "    public static <T extends android.view.View> T find(android.app.Activity a, int id) {\n"
                + "        return (T) a.findViewById(id);\n    }\n\n"
                + "    public static <T extends android.view.View> T find(androidx.fragment.app.Fragment f, int id) {\n"
                + "        return find(f.getView(), id);\n    }\n}\n");
        for (Map.Entry<String, Map<String, String>> layout : layouts.entrySet()) {
            String pkg = "kotlinx.android.synthetic.main." + layout.getKey();
            StringBuilder main = new StringBuilder("@file:Suppress(\"unused\")\npackage " + pkg + "\n\n");
            StringBuilder view = new StringBuilder("@file:Suppress(\"unused\")\npackage " + pkg + ".view\n\n");
            for (Map.Entry<String, String> id : layout.getValue().entrySet()) {
                // For id title of type TextView, this gives ` get() =
                // kotlinx.android.synthetic.Views.find<android.widget.TextView>(this,
                // com.example.R.id.title)`, and `this` picks the helper overload by receiver type.
                String get = " get() = kotlinx.android.synthetic.Views.find<" + id.getValue() + ">(this, " + r + ".id." + id.getKey() + ")\n";
                for (String receiver : List.of("android.app.Activity", "androidx.fragment.app.Fragment")) {
                    main.append("inline val ").append(receiver).append('.').append(id.getKey()).append(get);
                }
                view.append("inline val android.view.View.").append(id.getKey()).append(get);
            }
            Path dir = out.resolve(pkg.replace('.', '/'));
            // Creating the view subdirectory also creates dir itself.
            Files.createDirectories(dir.resolve("view"));
            Files.writeString(dir.resolve(layout.getKey() + ".kt"), main);
            Files.writeString(dir.resolve("view/" + layout.getKey() + ".kt"), view);
        }
    }

    /**
     * Resolves a tag to a fully qualified class. A `<view>` element takes its class attribute,
     * with `$` turned into a dot (a.B$C becomes a.B.C), or View when that attribute is absent.
     * Dotted tags are kept as written, and include, fragment and merge become View.
     */
    static String type(String tag, String attributes) {
        if (tag.equals("view")) {
            Matcher c = CLASS.matcher(attributes);
            return c.find() ? c.group(1).replace('$', '.') : "android.view.View";
        }
        if (tag.contains(".")) return tag;
        if (tag.equals("include") || tag.equals("fragment") || tag.equals("merge")) return "android.view.View";
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return (VIEW_PACKAGE.contains(tag) ? "android.view." : "android.widget.") + tag;
    }
}
